package jaltetix.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jaltetix.Poll;
import jaltetix.interfaces.MHMessage;
import jaltetix.interfaces.MHSocket;

/**
 * The multi-hop layer as HeartsCommunication uses it, several stations in one JVM on
 * the interface of -Djaltetix.interface (lo). Each test has its own addresses.
 */
class MHSocketImplTest {

	/**
	 * Builds a TYPE_SRMSG message whose data is the text's bytes.
	 */
	private static MHMessage message(int sender, int receiver, String text) {
		MHMessage m = new MHMessageImpl();
		m.setType(MHMessage.TYPE_SRMSG);
		m.setSender(sender);
		m.setReceiver(receiver);
		m.setData(text.getBytes());
		return m;
	}

	@Test
	void unicastFindsARouteAndIsAcked() throws Exception {
		Vector received = new Vector();
		// Each test has its own block of addresses (11xx, 12xx, 13xx, 14xx), so stations of other
		// tests don't answer.
		MHSocketImpl a = new MHSocketImpl(1101, m -> { });
		new MHSocketImpl(1102, m -> received.add(m));

		long start = System.currentTimeMillis();
		a.send(message(1101, 1102, "hello"));
		// without an ack the first try alone waits DEFAULT_TIMEOUT and two more follow
		assertTrue(System.currentTimeMillis() - start < 2 * MHSocketImpl.DEFAULT_TIMEOUT);

		Poll.until("the message", () -> received.size() == 1);
		MHMessage m = (MHMessage) received.get(0);
		assertEquals("hello", new String(m.getData()));
		assertEquals(1101, m.getSender());
	}

	@Test
	void broadcastFloodsToTheOthersOnce() throws Exception {
		Vector atA = new Vector(), atB = new Vector(), atC = new Vector();
		MHSocketImpl a = new MHSocketImpl(1201, m -> atA.add(m));
		new MHSocketImpl(1202, m -> atB.add(m));
		new MHSocketImpl(1203, m -> atC.add(m));

		MHMessage m = message(1201, MHSocket.BROADCAST_ADDRESS, "to all");
		// TTL 2: B and C each flood it again, which the others must drop as seen
		m.setTTL(2);
		a.send(m);

		Poll.until("the broadcast at B and C", () -> atB.size() == 1 && atC.size() == 1);
		// Gives late copies of the flood time to arrive before the counts are checked.
		Thread.sleep(500);
		assertEquals(1, atB.size());
		assertEquals(1, atC.size());
		// The sender does not deliver its own broadcast to itself.
		assertEquals(0, atA.size());
	}

	@Test
	void idsThatWrapAroundAreNotTakenForSeen() throws Exception {
		Vector received = new Vector();
		MHSocketImpl a = new MHSocketImpl(1401, m -> { });
		new MHSocketImpl(1402, m -> received.add(m));

		a.send(message(1401, 1402, "first"));
		// Waits until the id of "first" is no longer remembered as seen. Otherwise the later
		// message that reuses it would be dropped.
		Thread.sleep(MHSocketImpl.SEEN_TIMEOUT);
		// the ids of a station count to 65535, then from 1 again
		for (int i = 0; i < 65535; i++)
			a.send(message(1401, 1402, "later"));
		// 1 + 65535 = 65536 messages: the last one reuses the id of the first and must still
		// arrive.
		Poll.until("every message", () -> received.size() == 65536);
	}

	@Test
	void sendFailsWithoutRouteOrAck() throws Exception {
		MHSocketImpl a = new MHSocketImpl(1301, m -> { });
		// No station 1399 exists, so no route is found.
		IOException e = assertThrows(IOException.class, () -> a.send(message(1301, 1399, "lost")));
		assertEquals("Cannot route to target 1399", e.getMessage());

		new MHSocketImpl(1302, m -> { });
		// 1302 acks to the sender 1309, which is no station
		e = assertThrows(IOException.class, () -> a.send(message(1309, 1302, "unacked")));
		// The ack cannot reach 1309, so every try times out.
		assertEquals("destination not reachable: 1309->1302", e.getMessage());
	}
}
