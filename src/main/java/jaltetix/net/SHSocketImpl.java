/*
 * Carries Message objects over UDP multicast: the node joins one group and port, and send and
 * receive share that one socket. send packs the sender and receiver as two big-endian 16-bit
 * fields followed by the payload into a single datagram sent to the group. receive blocks, parses
 * the same layout back and discards packets meant for other nodes. The local address set here is
 * used only to filter incoming packets; send takes the sender from the message itself.
 */
package jaltetix.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;

import jaltetix.interfaces.Message;
import jaltetix.interfaces.SHSocket;

public class SHSocketImpl implements SHSocket {

	/**
	 * Size of the receive buffer; the socket truncates any longer datagram to this many bytes.
	 */
	public static final int MAX_PACKET_SIZE = 65535;

	/**
	 * Compared with the receiver read back as an unsigned 16-bit value, so only values from 0 to
	 * 65535 can ever match.
	 */
	private int localAddress;

	private InetAddress group = InetAddress.getByName(GROUP_ADDRESS);
	private MulticastSocket socket;

	public SHSocketImpl(int addr) throws IOException {
		this.socket = new MulticastSocket(COMMUNICATION_PORT);
		// -Djaltetix.interface=NAME sends and joins the group on that interface only (lo keeps it on this machine)
		String interfaceName = System.getProperty("jaltetix.interface");
		if (interfaceName == null)
			socket.joinGroup(group);
		else {
			NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
			socket.setNetworkInterface(networkInterface);
			socket.joinGroup(new InetSocketAddress(group, COMMUNICATION_PORT), networkInterface);
		}
		setOwnAddress(addr);
	}

	public void setOwnAddress(int addr) {
		this.localAddress = addr;
	}

	public int getOwnAddress() {
		return localAddress;
	}

	public void send(Message message) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		// writeShort keeps only the low 16 bits, so addresses must lie in 0–65535 to arrive
		// unchanged.
		dos.writeShort(message.getSender());
		dos.writeShort(message.getReceiver());
		dos.write(message.getData());
		dos.close();
		byte[] buffer = bos.toByteArray();

		DatagramPacket packet = new DatagramPacket(buffer, buffer.length, group, COMMUNICATION_PORT);

		socket.send(packet);
	}

	public Message receive() throws IOException {
		byte[] buffer = new byte[MAX_PACKET_SIZE];
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

		Message message = new SHMessageImpl();

		// skip packets addressed neither to this node nor to everyone (address 0)
		do {
			// a packet must at least hold the sender and receiver addresses
			do {
				socket.receive(packet);
			} while (packet.getLength() < 4);

			ByteArrayInputStream bis = new ByteArrayInputStream(packet.getData());
			DataInputStream dis = new DataInputStream(bis);

			message.setSender(dis.readUnsignedShort());
			message.setReceiver(dis.readUnsignedShort());

			// The payload is whatever follows the 4 address bytes: for example, a 10-byte packet
			// yields 6 data bytes.
			byte[] data = new byte[packet.getLength() - 4];
			dis.read(data);
			message.setData(data);
		} while (message.getReceiver() != localAddress && message.getReceiver() != BROADCAST_ADDRESS);

		return message;
	}
}
