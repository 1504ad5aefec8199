package jaltetix.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import jaltetix.interfaces.MHMessage;

/**
 * Implementation of the MHMessage interface.
 * <br>
 *  
 */

public class MHMessageImpl implements MHMessage {
	private byte type;
	private int id = 0;
	private int sender;
	private int receiver;
	private int ttl;
	private int routeIndex;
	private Vector route = new Vector();
	private byte[] data;
	
	public MHMessageImpl(){
		
	}
	
	/**
	 * Constructs an MHMessage from bytearray received from SHMessageImpl
	 * 
	 * @param data
	 * 				Source Hop msg received from SHSocket
	 * @throws IOException
	 * 				If there is error reading from the array
	 */
	public MHMessageImpl(byte[] data) throws IOException {	
		// Wire layout, big-endian: type 1 byte, id 2, sender 2, receiver 2, TTL 1, route index 1,
		// route length 1, 2 bytes per hop, data length 2, then the data. A 3-hop route with 10
		// data bytes takes 28 bytes.
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(bis);
		
		type = in.readByte();
		id = in.readUnsignedShort();
		sender = in.readUnsignedShort();
		receiver = in.readUnsignedShort();
		ttl = in.readUnsignedByte();
		routeIndex = in.readUnsignedByte();
		int routelen = in.readUnsignedByte();
		route = new Vector(routelen);
		for (int i=0; i<routelen; i++)
			route.add(new Integer(in.readUnsignedShort()));
		
		int datalength = in.readUnsignedShort();		
		// A length of 0 leaves data null, so an empty payload and a null payload both arrive as
		// null.
		if (datalength > 0) { 
			this.data = new byte[datalength];
			in.read(this.data);
		}
	}

	/** 
	 * Initializes type of the message. 
	 */
	public void setType(byte type) {
		this.type = type;
	}
	/** 
	 * Returns type of the message. 
	 */
	public byte getType() {
		return type;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	
	public void setSender(int addr){
		this.sender = addr;
	}
	
	public int getSender(){
		return sender;
	}
	
	public void setReceiver(int addr){
		this.receiver = addr;
	}
	
	public int getReceiver(){
		return receiver;
	}
	
	public void setTTL(int ttl){
		this.ttl = ttl;
	}
	
	public int getTTL(){
		return ttl;
	}
	
	public void setRouteIndex(int routeIndex){
		this.routeIndex = routeIndex;
	}
	
	public int getRouteIndex(){
		return routeIndex;
	}
	
	/**
	 * Sets the current route.
	 * @param route Vector contains route hops.
	 */
	public void setRoute(Vector route){
		this.route = route;
	}
	
	/**
	 * Gets the route
	 * @return Vector route
	 */
	public Vector getRoute(){
		return route;
	}
	
	/**
	 * Sets the msg data.
	 * @param data Byte Array which holds the data as a byte array.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}
	
	/**
	 *  Returns the data as the raw bytes
	 * @return byte array
	 */
	public byte[] getData() {
		return data;
	}
	
	public byte[] toByteArray(){
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bos);
			out.writeByte(type);
			// writeShort and writeByte keep only the low 16 and 8 bits. Ids, addresses and hops
			// must therefore lie in 0 to 65535, and TTL, route index and route length in 0 to 255.
			out.writeShort(id);
			out.writeShort(sender);
			out.writeShort(receiver);
			out.writeByte(ttl);
			out.writeByte(routeIndex);
			out.writeByte(route.size());
			for (int i=0; i<route.size(); i++){
				Integer ii = (Integer)route.get(i);
				int hop = ii.intValue();				
				out.writeShort(hop);
			}
			if (data == null) {
				out.writeShort(0);
			}
			else {
				out.writeShort(data.length);
				out.write(data);
			}			
			out.close();
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This is reached only if writing throws, and callers then get null.
		return null;		
	}	


}
