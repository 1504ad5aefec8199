package jaltetix.hearts.logic;

/**
 * This class is thrown when a player has not been found
 *
 */

public class InvalidPlayerIdException extends Exception {
	
	
	/** Serial Version UID */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Thrown by HeartsGame when a trick's taker matches no seat.
	 */
	public InvalidPlayerIdException(String msg){
		super(msg);
	}

}
