/*
 * Checks the rules of HeartsGame on small hands, without a network: which cards the local hand may
 * play, who plays next or takes a trick, and the points at the end. Card(color, value) uses 0 for
 * clubs, 1 for diamonds, 2 for spades and 3 for hearts, with values 2 to 14. playCard returns the
 * next player, or the taker after the fourth card, or null for a refused card.
 */
package jaltetix.hearts.logic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jaltetix.hearts.data.Player;
import jaltetix.hearts.utils.FastCardAccessMap;

class HeartsGameTest {

	Player left = new Player(1, "Left");
	Player top = new Player(2, "Top");
	Player right = new Player(3, "Right");
	Player local = new Player(4, "Local");

	/**
	 * Each game seats the four players at fixed sides and gives only the local player a hand.
	 */
	private HeartsGame game(Card[] hand) throws Exception {
		return new HeartsGame(left, top, right, local, new FastCardAccessMap(hand));
	}

	private static Card card(int color, int value) {
		return new Card(color, value);
	}

	@Test
	void firstTrickRules() throws Exception {
		// the 2 of clubs leads
		HeartsGame g = game(new Card[] { card(0, 2), card(0, 5) });
		assertFalse(g.isAllowedToPlayCard(card(0, 5), g.localPlayerCards));
		assertTrue(g.isAllowedToPlayCard(card(0, 2), g.localPlayerCards));

		// clubs are led: follow suit
		g = game(new Card[] { card(0, 5), card(1, 9) });
		g.playCard(card(0, 2), left);
		assertFalse(g.isAllowedToPlayCard(card(1, 9), g.localPlayerCards));
		assertTrue(g.isAllowedToPlayCard(card(0, 5), g.localPlayerCards));

		// without clubs: no heart and no queen of spades on the first trick
		g = game(new Card[] { card(3, 3), card(2, 12), card(1, 9) });
		g.playCard(card(0, 2), left);
		assertFalse(g.isAllowedToPlayCard(card(3, 3), g.localPlayerCards));
		assertFalse(g.isAllowedToPlayCard(card(2, 12), g.localPlayerCards));
		assertTrue(g.isAllowedToPlayCard(card(1, 9), g.localPlayerCards));
		// a refused card stays in the hand
		assertNull(g.playCard(card(3, 3), local));
		assertTrue(g.localPlayerCards.containsCard(card(3, 3)));
	}

	@Test
	void highestCardOfTheLedSuitTakesTheTrickAndLeadsHeartsOnlyWhenBrokenOrAlone() throws Exception {
		Card fourOfClubs = card(0, 4);
		Card threeOfHearts = card(3, 3);
		Card nineOfDiamonds = card(1, 9);
		HeartsGame g = game(new Card[] { fourOfClubs, threeOfHearts, nineOfDiamonds });
		// Left leads the 2 of clubs, and top, right and local follow with the ace of diamonds (off
		// suit), the 5 and the 4 of clubs. The 5 of clubs takes the trick.
		assertSame(top, g.playCard(card(0, 2), left));
		g.playCard(card(1, 14), top);
		g.playCard(card(0, 5), right);
		// the ace of diamonds is off suit: the 5 of clubs takes it
		assertSame(right, g.playCard(fourOfClubs, local));
		assertFalse(g.localPlayerCards.containsCard(card(0, 4)));

		// hearts are not broken and the hand holds a diamond
		assertFalse(g.isAllowedToPlayCard(threeOfHearts, g.localPlayerCards));
		// only hearts left
		g.localPlayerCards.removeCard(nineOfDiamonds);
		assertTrue(g.isAllowedToPlayCard(threeOfHearts, g.localPlayerCards));
	}

	@Test
	void queenOfSpadesCountsThirteenHeartsOneAndTwentySixIsReversed() throws Exception {
		HeartsGame g = game(new Card[] { card(0, 2) });
		g.cardsTakenByLeftPlayer.putCard(card(2, 12));
		g.cardsTakenByTopPlayer.putCard(card(3, 2));
		g.cardsTakenByTopPlayer.putCard(card(3, 14));
		g.cardsTakenByRightPlayer.putCard(card(2, 13));
		// Results are ordered left, top, right, local: 13 to left for the queen of spades, 2 to
		// top for two hearts, and nothing to right for the king of spades.
		assertArrayEquals(new int[] { 13, 2, 0, 0 }, g.getResult());

		g = game(new Card[] { card(0, 2) });
		g.cardsTakenByLocalPlayer.putCard(card(2, 12));
		for (int value = 2; value <= 14; value++)
			g.cardsTakenByLocalPlayer.putCard(card(3, value));
		// Taking the queen of spades and all 13 hearts, 13 + 13 = 26, gives 26 to each other
		// player and 0 to the taker.
		assertArrayEquals(new int[] { 26, 26, 26, 0 }, g.getResult());
	}
}
