package jaltetix.interfaces;

import java.util.Vector;

/**
 * 
 * This interface is used in order to represent messages that reach an MHSocket
 * class. Any implementation (if such is needed) should implement this interface.
 * MHMessage does not provide methods in order to construct the message e.g.
 * setBytes or something like that, its fields can be accessed only.
 */
public interface MHMessage {	
	/**
	 * Route Request
	 */
	public static final byte TYPE_RREQ = (byte)0x11;
	/**
	 * Route Reply
	 */
	public static final byte TYPE_RREP = (byte)0x12;
	/**
	 * Source Routing Message
	 */
	public static final byte TYPE_SRMSG = (byte)0x21;
	/**
	 * Source Routing Ack
	 */
	public static final byte TYPE_SRACK = (byte)0x22;

	/**
	 * Set the message type.
	 * @param type The type of the message.
	 */
	void setType(byte type);

	/**
	 * Returns the type of the message.
	 * @return The type of the message.
	 */
	byte getType();	

	/**
	 * Sets the id of the message.
	 * @param id The id of the message.
	 */
	void setId(int id);

	/**
	 * Returns the id of the message.
	 * @return The id of the message.
	 */
	int getId();

	/**
	 * Sets the sender of the message.
	 * @param sender The sender of the message.
	 */
	void setSender(int sender);

	/**
	 * Returns the sender of the message.
	 * @return The sender of the message.
	 */
	int getSender();

	/**
	 * Sets the receiver of the message. The receiver can be set to 
	 * MHSocket.BROADCAST_ADDRESS and then the message will be broadcasted, using
	 * flooding.
	 * @param receiver The receiver of the message.
	 */
	void setReceiver(int receiver);

	/**
	 * Returns the receiver of the message.
	 * @return The receiver of the message.
	 */
	int getReceiver();

	/**
	 * Sets the time to live of the message.
	 * @param ttl The time to live of the message.
	 */
	void setTTL(int ttl);

	/**
	 * Returns the time to live of the message.
	 * @return The time to live of the message.
	 */
	int getTTL();

	/**
	 * Sets the index of @route array. This is the next hop that the message should reach. 
	 * @param routeIndex The route index.
	 */
	void setRouteIndex(int routeIndex);

	/**
	 * Returns the index of @route array.
	 * @return The route index.
	 */
	int getRouteIndex();

	/**
	 * Sets the route array of nodes.
	 * @param route The route array of nodes.
	 */
	void setRoute(Vector route);

	/**
	 * Returns the route array of the nodes. The returned Vector contains objects of type java.lang.Integer.
	 * @return The route array of nodes.
	 */
	Vector getRoute();

	/**
	 * Sets the payload/data of the message as an array of bytes.
	 * @param data The payload/data of the message.
	 */
	void setData(byte[] data);

	/**
	 * Returns the payload/data of the message as an array of bytes.
	 * @return The payload/data of the message.
	 */
	byte[] getData();

}
