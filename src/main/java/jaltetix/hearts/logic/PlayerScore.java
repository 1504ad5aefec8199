package jaltetix.hearts.logic;

import java.util.Iterator;
import java.util.LinkedList;

/** 
 * Implements a class to cache the current score of the player
 *
 */
public class PlayerScore {
	
	/**
	 * One Integer per finished game, in play order; index 0 is the first game.
	 */
	LinkedList scoresOfRounds;
	
	/**
	 * Creates an empty list of scores
	 */
	public PlayerScore(){
		scoresOfRounds = new LinkedList();
	}
	
	/**
	 * Calculates the total score. Is not cached but rather recalculated
	 * every time.
	 * @return ret The score of all the rounds
	 */
	public synchronized int getTotal(){
		// Recomputed on each call; an empty list gives 0.
		Iterator iter = scoresOfRounds.iterator();
		int total = 0;
		while (iter.hasNext())
			total += ((Integer)iter.next()).intValue();
		return total;
	}
	
	/**
	 * Adds a result to the list of scores
	 * @param score This score will be added to the list
	 */
	public synchronized void addResult(int score){
		scoresOfRounds.addLast(new Integer(score));
		
	}
	
	/**
	 * Gets the result of one game
	 * @param round The round for which the score is required. Note that the first round is round #0
	 * @return The resulting score for this round
	 */
	public int getResultForRound(int round){
		// Zero-based; an index outside 0 to size()-1 makes LinkedList.get throw
		// IndexOutOfBoundsException.
		return ((Integer)scoresOfRounds.get(round)).intValue();
	}
	
	/**
	 * @return All the results achieved so far
	 */
	public int[] getAllResults(){
		// Returns a new array each call; changing it leaves the stored scores untouched.
		int[] results = new int[scoresOfRounds.size()];
		for (int i=0; i< scoresOfRounds.size(); i++)
			results[i] = ((Integer)scoresOfRounds.get(i)).intValue();
		return results;
	}
	
	public int size(){
		return scoresOfRounds.size();
	}
	
}
