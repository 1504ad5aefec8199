/*
 * Drives LobbyController instances as the lobby window would, several players in one JVM. It
 * checks what each one's LobbyData holds once the network has carried a change. The lobby test
 * keeps one order (host, find, join, second join, leave, abort), polling after each step until the
 * other controllers have seen it. A last test round-trips a message whose payload is a Date, a
 * class outside the payload filter, and expects parseBytes to refuse it.
 */
package jaltetix.hearts.lobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.Date;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jaltetix.Poll;
import jaltetix.hearts.communication.HeartsMessage;
import jaltetix.hearts.data.Player;

/**
 * The lobby as LobbyFrame drives it, three players in one JVM (needs a display).
 */
class LobbyControllerTest {

	/**
	 * Searches the component tree depth first: a JLabel is matched by its exact text and not
	 * searched further, and any other container is searched inside.
	 */
	private static boolean showsLabel(Container container, String text) {
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++)
			if (components[i] instanceof JLabel ? text.equals(((JLabel) components[i]).getText())
					: components[i] instanceof Container && showsLabel((Container) components[i], text))
				return true;
		return false;
	}

	@Test
	void lobbyWindowShowsNameAndId() {
		LobbyController controller = new LobbyController(new Player(2001, "Zoe"));
		assertTrue(controller.frame.isVisible());
		assertEquals("Lobby", controller.frame.getTitle());
		assertTrue(showsLabel(controller.frame, "Zoe"));
		assertTrue(showsLabel(controller.frame, "2001"));
	}

	@Test
	void hostIsFoundJoinedLeftAndAborted() throws Exception {
		LobbyController host = new LobbyController(new Player(2101, "Hostess"));
		LobbyController alice = new LobbyController(new Player(2102, "Alice"));
		LobbyController bob = new LobbyController(new Player(2103, "Bob"));

		host.toggleHostGame();
		assertEquals("Hostess (1/4)", host.data.openGames.get(0).toString());
		// The info text counts the free seats and lists the players in join order.
		assertEquals("Waiting for 3 more players\nPlayers: Hostess", host.data.currentGame.getInfo());

		alice.toggleLookForGames();
		Poll.until("Alice finding the game", () -> alice.data.openGames.size() == 1);
		alice.selectOpenGame(0);
		alice.changeGameState();
		Poll.until("Alice joined", () -> alice.data.hasJoined && host.data.currentGame.getPlayers().size() == 2);

		bob.toggleLookForGames();
		Poll.until("Bob finding the game", () -> bob.data.openGames.size() == 1);
		assertEquals("Hostess (2/4)", bob.data.openGames.get(0).toString());
		bob.selectOpenGame(0);
		bob.changeGameState();
		// every registered player gets the updated game
		Poll.until("Bob joined, seen by Alice", () -> bob.data.hasJoined
				&& alice.data.currentGame.getPlayers().size() == 3);
		// The first joiner's copy of the game must show three players, so the updated game reaches
		// every joined player and not only the new one.
		assertEquals("Waiting for 1 more player\nPlayers: Hostess, Alice, Bob", alice.data.currentGame.getInfo());

		alice.changeGameState();
		// Leaving clears hasJoined at once, before the host has heard of it.
		assertFalse(alice.data.hasJoined);
		Poll.until("Alice gone", () -> host.data.currentGame.getPlayers().size() == 2
				&& bob.data.currentGame.getPlayers().size() == 2);

		host.toggleHostGame();
		// Ending hosting removes the own open game, and the remaining joiner must then drop out.
		assertTrue(host.data.openGames.isEmpty());
		Poll.until("Bob told of the abort", () -> !bob.data.hasJoined);
	}

	@Test
	void messageOfAnotherClassIsRefused() {
		assertNull(HeartsMessage.parseBytes(new HeartsMessage(2, new Date()).toByteArray()));
	}
}
