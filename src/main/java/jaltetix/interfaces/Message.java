package jaltetix.interfaces;

/**
 * This interface is used in order to represent messages that reach an Socket
 * class. Any implementation (if such is needed) should implement this
 * interface.<br>
 * Message does not provide methods in order to construct the message e.g.
 * setBytes or something like that, its fields can be accessed only.<br>
 */
public interface Message {

	/**
	 * Sets the sender of the message.
	 * 
	 * @param sender
	 *          the sender of the message.
	 */
	void setSender(int sender);

	/**
	 * Returns the sender of the message.
	 * 
	 * @return the sender of the message.
	 */
	int getSender();

	/**
	 * Sets the receiver of the message. The receiver can be set to
	 * MHSocket.BROADCAST_ADDRESS and then the message will be broadcasted, using
	 * flooding.
	 * 
	 * @param receiver
	 *          The receiver of the message.
	 */
	void setReceiver(int receiver);

	/**
	 * Returns the receiver of the message.
	 * 
	 * @return the receiver of the message.
	 */
	int getReceiver();

	/**
	 * Sets the payload/data of the message as an array of bytes.
	 * 
	 * @param data
	 *          the payload/data of the message.
	 */
	void setData(byte[] data);

	/**
	 * Returns the payload/data of the message as an array of bytes.
	 * 
	 * @return the payload/data of the message.
	 */
	byte[] getData();

}
