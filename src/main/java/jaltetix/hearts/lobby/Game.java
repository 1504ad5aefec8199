/*
 * Holds one lobby game: the ordered players with the host at index 0, capped at four by addPlayer,
 * and whether the game has started.
 */
package jaltetix.hearts.lobby;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import jaltetix.hearts.data.Player;

public class Game implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private Vector players = new Vector();
	private boolean hasStarted;
	
	public Game(Player player){
		players.add(player);
	}
	
	public Player getHostPlayer(){
		return (Player) players.get(0);
	}
	
	public Vector getPlayers(){
		return players;
	}
	
	/**
	 * Returns true when the player is already listed, even after start; new players are refused
	 * once the game has started or four are present.
	 */
	public synchronized boolean addPlayer(Player player){
		if (players.contains(player)) return true;
		if (hasStarted) return false;
		if ( players.size() < 4 ){
			players.add(player);
			return true;
		}
		return false;
	}
	
	public void removePlayer(Player player){
		players.remove(player);
	}

	public void setStarted(){
		hasStarted = true;
	}
	
	public boolean isStarted(){
		return hasStarted;
	}
	
	public String getInfo(){
		// Only one missing player gives the singular: with 3 players it reads "Waiting for 1 more
		// player", and with 2 it reads "Waiting for 2 more players".
		String info = "Waiting for " + (4 - players.size()) + " more player";
		if (players.size() < 3){
			info += "s";
		}
		info+="\nPlayers: ";
		Iterator it = players.iterator();
		while (it.hasNext()){
			Player cur = (Player)it.next();
			info+= cur.getName();
			if (it.hasNext()){
				info+=", ";
			}
		}
		return info;
	}
	
	public String toString(){
		return getHostPlayer().getName() + " (" + players.size() + "/4)";
	}

}
