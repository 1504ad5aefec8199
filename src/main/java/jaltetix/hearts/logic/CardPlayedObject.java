package jaltetix.hearts.logic;

import jaltetix.hearts.data.Player;

/**
 * The argument of the tourney events REMOTE_PLAYER_PLAYED_CARD and LOCAL_PLAYER_PLAYED_CARD:
 * which player played which card from which side of the table.
 *
 */
public class CardPlayedObject {

	private Player player;

	// LEFT = 0, TOP = 1, RIGHT = 2, LOCAL = 3
	private int position;

	private Card card;

	/**
	 * position is relative to the receiving station and indexes the trick of CenterButtonPanel.
	 */
	public CardPlayedObject(Player player, int position, Card card) {
		this.player = player;
		this.position = position;
		this.card = card;
	}

	public Player getPlayer() {
		return player;
	}

	public int getPosition() {
		return position;
	}

	public Card getCard() {
		return card;
	}
}
