package jaltetix.interfaces;

import java.io.IOException;

/**
 *
 * This interface provides basic functionality for a socket to multi-hop
 * communication system.<br>
 */
public interface MHSocket {

	/**
	 * The broadcast address, needed to send a broadcast message. *
	 */
	final static int BROADCAST_ADDRESS = 0;

	/**
	 * Initializes the address of this socket's host. Different socket classes
	 * residing on the same host should have the same address, in order to
	 * communicate one to another using loopback interface, if they are listening
	 * on the loopback interface.
	 * 
	 * @param addr
	 */
	void setOwnAddress(int addr);

	/**
	 * Returns the assigned address.
	 * 
	 * @return The assigned address
	 */
	int getOwnAddress();

	/**
	 * Sends an MHMessage message. It can be a broadcast message if receiver
	 * field is set to BROADCAST_ADDRESS.
	 * 
	 * @param message
	 *          The message that we want to send.
	 */
	void send(MHMessage message) throws IOException;

}
