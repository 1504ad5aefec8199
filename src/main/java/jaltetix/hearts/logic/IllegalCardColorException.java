package jaltetix.hearts.logic;

/**
 * Exception class that indicates that some method has been passed an illegal card color
 *
 */
public class IllegalCardColorException extends Exception {
	
	/**
	 * Version UID of this class
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Carries only a message; no cause is kept.
	 */
	public IllegalCardColorException(String msg){
		super(msg);
	}
}
