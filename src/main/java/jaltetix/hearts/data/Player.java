package jaltetix.hearts.data;

import java.io.Serializable;

/**
 * This class represents a player of the lobby and of the tourney. Players travel
 * through the network inside games and messages, so two players are equal if
 * they have the same id.
 *
 */
public class Player implements Serializable {

	/**
	 * Version UID of this class
	 */
	private static final long serialVersionUID = 1L;

	// the network address of the player's station
	private int id;

	// the name shown to the other players
	private String name;

	// the role in the crypto-protocol of shuffleAndDeal (0 host, 1 key master, 2 card dealer, 3 dummy)
	private int role = -1;

	/**
	 * The role stays -1 until setRole assigns one.
	 */
	public Player(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	/**
	 * Two players are said to be equal if they have the same id.
	 * @param o object that is tested to be equal to this player
	 */
	public boolean equals(Object o) {
		// The name and the role play no part, so a player that came over the network equals the
		// local instance with the same id.
		return (o instanceof Player) && ((Player) o).getId() == id;
	}

	/**
	 * Equal players have equal hashes, as hash-based sets and maps require.
	 */
	public int hashCode() {
		return id;
	}
}
