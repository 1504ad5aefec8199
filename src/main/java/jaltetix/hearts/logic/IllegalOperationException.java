package jaltetix.hearts.logic;

/**
 * This exception is thrown when an operation is not allowed in the current state, for
 * instance a card exchange in a game without exchange
 *
 */

public class IllegalOperationException extends Exception {
	
	/**
	 * Serial Version UID of this class
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Thrown by exchangeCards when the state is not a shift state.
	 */
	public IllegalOperationException(String msg){
		super(msg);
	}
	
}
