/*
 * Plays the start of a hearts game among four peers in one JVM, only through the Swing parts of
 * their Playfield windows. Each read or click goes through onEdt, which runs it on the event
 * dispatch thread and blocks for its result. Poll.until waits for the network and the tourney to
 * catch up. The steps follow the game's order: join, start, deal, pass left, accept, then the
 * first trick led by the 2 of clubs, checking hands, button states, each seat's centre and who
 * leads next.
 */
package jaltetix.hearts.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jaltetix.Poll;
import jaltetix.hearts.communication.HeartsCommunication;
import jaltetix.hearts.data.Player;
import jaltetix.hearts.lobby.Game;
import jaltetix.hearts.lobby.LobbyData;
import jaltetix.hearts.logic.Card;

/**
 * Four peers in one JVM start a game as the lobby starts it, and play it by clicks
 * on their Playfields (needs a display).
 */
class PlayfieldTest {

	static final String[] NAMES = { "North", "East", "South", "West" };

	/**
	 * FutureTask lets a Callable run through invokeLater and hands its result or exception back to
	 * the test thread; a failure is rethrown unchecked.
	 */
	private static Object onEdt(Callable c) {
		FutureTask task = new FutureTask(c);
		SwingUtilities.invokeLater(task);
		try {
			return task.get();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Vector hand(Playfield table) {
		return (Vector) onEdt(() -> {
			Vector cards = new Vector();
			for (Object gc : table.localPlayerPanel.cards)
				cards.add(((GraphicalCard) gc).getCardModel());
			return cards;
		});
	}

	private static int state(Playfield table) {
		return (Integer) onEdt(() -> table.localPlayerPanel.state);
	}

	private static void click(Playfield table, Card card) {
		onEdt(() -> {
			LocalPlayerPanel panel = table.localPlayerPanel;
			// Painting first puts each card's bounds at its place in the current layout, since
			// contains only knows where a card was drawn last.
			panel.paintImmediately(0, 0, panel.getWidth(), panel.getHeight());
			for (Object o : panel.cards) {
				GraphicalCard gc = (GraphicalCard) o;
				// The press lands 3 pixels in from the card's left edge, a strip that no later
				// drawn card covers because each lies further right.
				if (gc.getCardModel() == card)
					panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
							gc.bounds.x + 3, gc.bounds.y + gc.bounds.height - 5, 1, false));
			}
			return null;
		});
	}

	private static void pressButton(Playfield table, String text) throws InterruptedException {
		Poll.until(text + " enabled", () -> (Boolean) onEdt(() -> table.centerPanel.button.isEnabled()
				&& text.equals(table.centerPanel.button.getText())));
		onEdt(() -> {
			table.centerPanel.button.doClick();
			return null;
		});
	}

	private static Playfield find(String title) {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			if (title.equals(frames[i].getTitle()) && frames[i].isVisible())
				return (Playfield) frames[i];
		return null;
	}

	@Test
	void dealPassAndFirstTrick() throws Exception {
		LobbyData[] data = new LobbyData[4];
		HeartsCommunication[] comm = new HeartsCommunication[4];
		for (int i = 0; i < 4; i++) {
			data[i] = new LobbyData(new Player(3101 + i, NAMES[i]));
			comm[i] = new HeartsCommunication(data[i]);
		}
		// North hosts as LobbyController.toggleHostGame does, the others join in turn
		Player host = data[0].player;
		data[0].currentGame = new Game(host);
		data[0].isHostingGame = true;
		for (int i = 1; i < 4; i++) {
			LobbyData joiner = data[i];
			joiner.currentGame = new Game(host); // as selected from the list
			comm[i].joinRemoteGame(host);
			Poll.until(NAMES[i] + " joined", () -> joiner.hasJoined);
		}
		// Start Game, as LobbyController.changeGameState does
		data[0].setGameStarted();
		comm[0].startGame(data[0].currentGame);

		// the deal: 13 cards each, the 52 all different, 13 backs at each neighbour
		Playfield[] tables = new Playfield[4];
		HashSet dealt = new HashSet();
		for (int i = 0; i < 4; i++) {
			String title = "H e a r t s - " + NAMES[i] + " (" + (3101 + i) + ")";
			int n = i;
			Poll.until(title, () -> (tables[n] = find(title)) != null && hand(tables[n]).size() == 13);
			for (Object c : hand(tables[i]))
				dealt.add(c.toString());
		}
		// Cards are compared by toString; 52 distinct strings show that no card was dealt twice.
		assertEquals(52, dealt.size());
		assertEquals(13, onEdt(() -> tables[0].rightPlayerPanel.getNumberOfCardsToPlay()));

		// game 1 passes three cards to the left
		Card[][] passed = new Card[4][];
		for (int i = 0; i < 4; i++) {
			int n = i;
			// State 0 is the passing state this test expects for the first game; only then do
			// clicks select cards.
			Poll.until("pass to the left", () -> state(tables[n]) == 0);
			Vector cards = hand(tables[i]);
			passed[i] = new Card[] { (Card) cards.get(0), (Card) cards.get(1), (Card) cards.get(2) };
			for (int c = 0; c < 3; c++)
				click(tables[i], passed[i][c]);
			// At most three cards can be selected, so a fourth click must leave the card
			// unselected.
			click(tables[i], (Card) cards.get(3));
			assertFalse(((Card) cards.get(3)).isSelected(), "a fourth card");
			pressButton(tables[i], "Pass");
		}
		for (int i = 0; i < 4; i++) {
			// Passing left makes player i receive from (i + 3) % 4, e.g. index 0 from index 3; the
			// wait also needs the own three cards gone and 13 left.
			Card[] fromRight = passed[(i + 3) % 4];
			Card[] own = passed[i];
			Playfield table = tables[i];
			Poll.until("the cards of the right player", () -> {
				Vector cards = hand(table);
				for (int c = 0; c < 3; c++)
					if (!cards.contains(fromRight[c]) || cards.contains(own[c]))
						return false;
				return cards.size() == 13;
			});
			pressButton(table, "OK");
		}

		// the first trick: the 2 of clubs leads, then each left neighbour in turn
		Card twoOfClubs = new Card(0, 2);
		int leader = -1;
		for (int i = 0; i < 4; i++)
			if (hand(tables[i]).contains(twoOfClubs))
				leader = i;
		Playfield leaderTable = tables[leader];
		// State 6 is the state in which a click on the local panel tries to play a card.
		Poll.until("the turn of the 2 of clubs", () -> state(leaderTable) == 6);
		Vector leaderHand = hand(leaderTable);
		// The first card of the sorted hand is taken as one other than the 2 of clubs, so after
		// its click all 13 cards must remain; the last card is then clicked as the 2 of clubs.
		click(leaderTable, (Card) leaderHand.get(0));
		Thread.sleep(500);
		assertEquals(13, hand(leaderTable).size(), "another card than the 2 of clubs is refused");
		click(leaderTable, (Card) leaderHand.lastElement());

		Card[] played = new Card[4];
		played[leader] = twoOfClubs;
		for (int k = 1; k < 4; k++) {
			int p = (leader + k) % 4;
			Poll.until(NAMES[p] + "'s turn", () -> state(tables[p]) == 6);
			Vector cards = hand(tables[p]);
			// from the lowest club on, until a card is taken
			for (int c = cards.size() - 1; played[p] == null; c--) {
				click(tables[p], (Card) cards.get(c));
				// Each try waits up to 50 polls of 20 ms; a refused card leaves 13 cards, and the
				// next card up is tried.
				for (int wait = 0; wait < 50 && played[p] == null; wait++) {
					Thread.sleep(20);
					if (hand(tables[p]).size() == 12)
						played[p] = (Card) cards.get(c);
				}
			}
		}

		// each centre shows each card at its player's side: 0 left, 1 top, 2 right, 3 local
		for (int v = 0; v < 4; v++) {
			Playfield table = tables[v];
			int viewer = v;
			Poll.until("the trick at " + NAMES[v], () -> {
				Card[] trick = (Card[]) onEdt(() -> table.centerPanel.trick.clone());
				// Player p sits at index (p - viewer + 7) % 4; the +7 keeps the operand positive.
				// For viewer 0: p 1 gives 0 (left), p 2 gives 1 (top), p 3 gives 2 (right), p 0
				// gives 3 (local).
				for (int p = 0; p < 4; p++)
					if (!played[p].equals(trick[(p - viewer + 7) % 4]))
						return false;
				return true;
			});
			assertEquals(12, onEdt(() -> table.leftPlayerPanel.getNumberOfCardsToPlay()));
		}

		// the highest club takes the trick and leads the next
		int taker = leader;
		// Only clubs, the suit led, can take; the search starts at the leader, whose 2 of clubs is
		// the lowest club.
		for (int p = 0; p < 4; p++)
			if (played[p].getColor() == 0 && played[p].getValue() > played[taker].getValue())
				taker = p;
		Playfield takerTable = tables[taker];
		Poll.until("the taker's lead", () -> state(takerTable) == 6);
		assertTrue(hand(takerTable).size() == 12);
	}
}
