package jaltetix.hearts.logic;

/**
 * This class implements a simple EventObject like notation of an Observer Pattern.
 *
 */

public class HeartsTourneyEvent {
	
	/**
	 * Equivalent to having received a full card set.
	 * Argument: The Cards
	 */
	public static final int RECEIVED_FULL_CARD_SET = 0;
	
	/**
	 * Equivalent to having received an exchange of cards
	 * Argument: The cards received as Card[]
	 */
	public static final int RECEIVED_EXCHANGE_CARDS = 1;
	
	/**
	 * Event is thrown when a remote player plays a card. The thrower of this event sends
	 * an object of the type CardPlayedObject
	 * Argument: A CardPlayedObject
	 */
	public static final int REMOTE_PLAYER_PLAYED_CARD = 2;
	
	/**
	 * The game state changes.
	 * Argument: An integer object, representing the new tourney state.
	 */
	public static final int GAME_STATE_CHANGED = 3;
	
	/**
	 * Three cards have been selected.
	 * Argument: null
	 */
	public static final int THREE_CARDS_SELECTED = 4;
	
	/**
	 * Less than three cards have been selected.
	 * Argument: null
	 */
	public static final int LESS_THAN_THREE_CARDS_SELECTED = 5;
	
	/**
	 * Local player played a card.
	 * a CardPlayedObject is passed as argument
	 */

	public static final int LOCAL_PLAYER_PLAYED_CARD = 6;
	
	/**
	 * Wait for some specific player's card
	 * Argument: A string telling the user name of the remote player.
	 */
	public static final int WAITING_FOR_CARD_FROM_PLAYER = 7;

	/**
	 * Sent before waiting for a remote player's opening 2 of clubs. Argument: null.
	 */
	public static final int WAITING_FOR_2_OF_CLUBS = 8;
	
	/**
	 * Its runtime type depends on type; listeners cast it according to the constants above.
	 */
	private Object data;
	private int type;
	
	/**
	 * No check is made that data suits type.
	 */
	public HeartsTourneyEvent(int type, Object data){
		this.data = data;
		this.type = type;
	}
	
	public Object getData(){
		return data;
	}
	
	public int getType(){
		return type;
	}

}
