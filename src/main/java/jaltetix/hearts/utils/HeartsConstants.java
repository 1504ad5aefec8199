package jaltetix.hearts.utils;

/**
 * HeartsConstants does not really make sence as a utility class. It is used to
 * represent the constants of the Hearts game, although i could not fit into
 * classes on their own.
 */
public class HeartsConstants {

	/*********************
	 * COLOR CONSTANTS *
	 *********************/
	public static final int HEARTS = 3;

	/**
	 * The four color codes must stay distinct compile-time constants, because FastCardAccessMap
	 * uses them as switch case labels. Together they cover 0 to 3.
	 */
	public static final int SPADES = 2;

	public static final int CLUBS = 0;

	/**
	 * JACK to ACE continue the numeric ranks at 11 to 14, so the ace compares highest. The shift
	 * states 0 to 2 follow the same left, top, right order as the position codes 0 to 2. INVALID
	 * is -1, below every state, position and role code.
	 */
	public static final int DIAMONDS = 1;

	/*********************
	 * CARD CONSTANTS *
	 *********************/
	/**
	 * defines the value of the Jack in the color
	 */
	public static final int JACK = 11;

	/**
	 * defines the value of the Queen in the color
	 */
	public static final int QUEEN = 12;

	/**
	 * defines the value of the King in the color
	 */
	public static final int KING = 13;

	/**
	 * defines the value of the Ace in the color
	 */
	public static final int ACE = 14;

	/*********************
	 * GAME STATES *
	 *********************/

  /**
   * the shift state
   */
  public static final int STATE_SHIFT_LEFT = 0;
  
  /**
   * the shift state
   */
  public static final int STATE_SHIFT_TOP = 1;
  
  /**
   * the shift state
   */  
  public static final int STATE_SHIFT_RIGHT = 2;
  
  
	/**
	 * state for not shifting
	 */
	public static final int STATE_NO_SHIFT = 3;
	
	/**
	 * Card exchange game state
	 */
	public static final int STATE_CARD_EXCHANGE = 4;
	
	/**
	 * game state
	 */
	public static final int STATE_WAITING_FOR_REMOTE_CARD = 5;
	
	/**
	 * game state
	 */
	public static final int STATE_WAITING_FOR_LOCAL_CARD = 6;
	
	/**
	 * game state
	 */
	public static final int STATE_CARD_EXCHANGE_DONE = 7;
	
	/**
	 * state when the round is over and the game is still running
	 */
	public static final int STATE_END_OF_ROUND = 8;
	
	/**
	 * state when the game is over
	 */
	public static final int STATE_END_OF_GAME = 9;
	

	
  /*********************
	 * MISC CONSTANTS *
	 *********************/
	/**
	 * invalid for state variables, player variables
	 */
	public static final int INVALID = -1;
	
  // positions
	
  /**
   * Left player position code.
   */
  public static final int POSITION_LEFT = 0;

  
  /**
   * Top player position code.
   */
  public static final int POSITION_TOP = 1;
  
  /**
   * Right player position code.
   */
  public static final int POSITION_RIGHT = 2;
  
  /**
   * Local player position code.
   */
  public static final int POSITION_LOCAL = 3;
  
  //roles
  
  /**
   * Host role code.
   */
  public static final int ROLE_HOST = 0;
  
  /**
   * Key Master role code.
   */
  public static final int ROLE_KEYMASTER = 1;
  
  /**
   * Card Dealer role code.
   */
  public static final int ROLE_CARDDEALER = 2;
  
  /**
   * Dummy role code.
   */
  public static final int ROLE_DUMMY = 3;
}
