package jaltetix.interfaces;

import java.io.IOException;

/**
 * 
 * This interface provides basic functionality for a socket to single-hop
 * communication system.<br>
 */
public interface SHSocket {

	/**
	 * This static String defines the address where the multicast messages will be
	 * sent to.
	 */
	static final String GROUP_ADDRESS = "239.0.0.1";

	/**
	 * The port where UDP socket to listen and send data socket for communication.
	 */
	static final int COMMUNICATION_PORT = 32224;

	/**
	 * The broadcast address, needed to send a broadcast message.
	 */
	static final int BROADCAST_ADDRESS = 0;

	/**
	 * Initializes the address of this socket's host. Different socket classes
	 * residing on the same host should not have the same address, in order to
	 * communicate one to another using loopback interface, if they are listening
	 * on the loopback interface.
	 * 
	 * @param addr
	 *          Address of this socket's host
	 */
	void setOwnAddress(int addr);

	/**
	 * Returns the assigned address.
	 * 
	 * @return The assigned address
	 */
	int getOwnAddress();

	/**
	 * Sends a message. It can be a broadcast message if receiver field is set to
	 * BROADCAST_ADDRESS.
	 * 
	 * @param message
	 *          The message that we want to send.
	 * 
	 * @throws IOException
	 */
	void send(Message message) throws IOException;

	/**
	 * Receives a message from the network.
	 * 
	 * @return The message that will be returned.
	 * 
	 * @throws IOException
	 */
	Message receive() throws IOException;
}
