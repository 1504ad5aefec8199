package jaltetix.net;

import jaltetix.interfaces.Message;

/**
 * Implementation of the Message interface.
 * Represents a Single Hop message in the wireless network.
 * Because this class will be used in a ad-hoc environment there will be a lot of
 * BROADCAST_ADDRESS messages.<br>
 * 
 *
 */
public class SHMessageImpl implements Message {

	private int sender;
	private int receiver;
	/**
	 * The array is held as given, without copying it.
	 */
	private byte[] payload;
		
	/**
	 * Sets the address of host that sends messages.
	 * @param addr The address of the host that sends messages.
	 */
	public void setSender(int addr) {
		this.sender = addr;
	}

	/**
	 * Returns the address of the host that sends messages.
	 * @return The sender's address.
	 */
	public int getSender() {
		return this.sender;
	}

	/**
	 * Sets the address of host that should receive this message.
	 * In order to send a broadcast message this can be set to BROADCAST_ADDRESS.
	 * @param addr The receivers address.
	 */
	public void setReceiver(int addr) {
		// A receiver of 0, the BROADCAST_ADDRESS of the socket interfaces, marks a broadcast.
		this.receiver = addr;
	}

	/**
	 * Returns the receiver address of this message.
	 * @return The receiver address.
	 */
	public int getReceiver() {
		return this.receiver;
	}

	/**
	 * Sets the data.
	 * @param data The array of data to set.
	 */
	public void setData(byte[] data) {
		this.payload = data;
	}

	/**
	 * Returns the data.
	 * @return The array of data.
	 */
	public byte[] getData() {
		return payload;
	}
	
	public String toString() {
		// The payload must be set before this is called, because its length is read.
		return "SHMessageImpl [ sender=" + sender + ", receiver=" + receiver + ", datasize=" + payload.length + " ]";
	}
}
