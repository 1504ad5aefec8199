package jaltetix.hearts.lobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jaltetix.hearts.data.Player;

class GameTest {

	@Test
	void seatsAreFourAndPlayersCountByIdNotByInstance() {
		Game game = new Game(new Player(1, "Host"));
		assertTrue(game.addPlayer(new Player(2, "Two")));
		assertTrue(game.addPlayer(new Player(3, "Three")));
		// a second join request of a player arrives as another instance: no second seat
		assertTrue(game.addPlayer(new Player(3, "Three")));
		// The repeated join was answered true but added no seat: the seats hold the host, Two and
		// Three.
		assertEquals(3, game.getPlayers().size());
		assertTrue(game.addPlayer(new Player(4, "Four")));
		// A fifth player finds all four seats taken.
		assertFalse(game.addPlayer(new Player(5, "Five")));

		// a leave request carries a copy of the player
		game.removePlayer(new Player(4, "Four"));
		assertEquals("Host (3/4)", game.toString());

		game.setStarted();
		// A started game refuses a player even with a free seat.
		assertFalse(game.addPlayer(new Player(5, "Five")));
	}
}
