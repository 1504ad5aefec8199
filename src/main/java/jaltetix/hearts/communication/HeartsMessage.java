package jaltetix.hearts.communication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A message of the hearts protocol: its type and its payload (null, a Player, a
 * Game, a byte[], a Card or a Card[]). It travels as the data of an MHMessage.
 *
 */
public class HeartsMessage {

	// the only classes that a payload is made of; the bytes of any other are refused
	private static final ObjectInputFilter PAYLOAD_CLASSES = ObjectInputFilter.Config.createFilter(
			"jaltetix.hearts.data.Player;jaltetix.hearts.lobby.Game;jaltetix.hearts.logic.Card;java.util.Vector;java.lang.Object;!*");

	private int type;
	private Object payload;

	public HeartsMessage(int type, Object payload) {
		this.type = type;
		this.payload = payload;
	}

	public int getType() {
		return type;
	}

	public Object getPayload() {
		return payload;
	}

	/**
	 * Returns the message as bytes: the type as one byte, then the serialized payload.
	 * @return byte array
	 */
	public byte[] toByteArray() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The type goes in before the ObjectOutputStream writes its stream header, so
			// parseBytes reads the type from byte 0 and the stream from byte 1. Only the low 8
			// bits of the type are written.
			bos.write(type);
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(payload);
			// Closing flushes the object stream's buffer into bos. Without it the payload bytes
			// could be missing.
			out.close();
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Constructs a HeartsMessage from the bytes of toByteArray().
	 * @param data the data of the received MHMessage
	 * @return the message, null if the bytes cannot be read or hold another class than a payload's
	 */
	public static HeartsMessage parseBytes(byte[] data) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data, 1, data.length - 1));
			// Set before readObject, so every class in the stream is checked. java.lang.Object is
			// listed because a Vector keeps its elements in an Object[]. "!*" refuses any class
			// not listed.
			in.setObjectInputFilter(PAYLOAD_CLASSES);
			// data[0] is a signed byte. Types 0 to 127 come back unchanged, but 200 would come
			// back as -56.
			return new HeartsMessage(data[0], in.readObject());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
