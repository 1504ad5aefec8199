/*
 * Game steps that depend on the other players: dealing a hand, passing cards, reading and sending
 * played cards, and finding the 2 of clubs.
 */
package jaltetix.hearts.communication;

import jaltetix.hearts.data.Player;
import jaltetix.hearts.logic.Card;
import jaltetix.hearts.utils.FastCardAccessMap;

public interface HeartsGameActions {
	public FastCardAccessMap shuffleAndDeal();
	public Card getCardFromPlayer(Player p);
	public Card[] exchangeCards(Player fromPlayer, Player toPlayer, Card[] cardsToShift);
	public Player waitFor2ofClubs();
	public void sendCard(Card card);
}
