package jaltetix.net;

import java.io.IOException;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import jaltetix.interfaces.MHMessage;
import jaltetix.interfaces.MHSocket;

/**
 * 
 * This class is an MHMessage handler and handles only Source Routing Messages.<br>
 *   
 */
public class MHMessageHandler implements Observer {

	private MHSocketImpl socket;
	private MessageListener listener;
	
	public MHMessageHandler(MHSocketImpl socket, MessageListener listener) {
		this.socket = socket;
		this.listener = listener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable arg0, Object arg1) {
		MHMessage mhm = (MHMessage) arg1;
		
		if (mhm.getType() != MHMessage.TYPE_SRMSG)
			return; //we handle only SR messages

		if (mhm.getReceiver() == MHSocket.BROADCAST_ADDRESS) {
			//send it to the listener thread
			new OnMessageThread(this, mhm).start();												

			//rebroadcast it if TTL is OK
			int ttl = mhm.getTTL();
			// A TTL of 0 floods with no hop limit and relies on the duplicate check in
			// MHSocketImpl to stop loops. A TTL of 1 means this was the last hop. Larger values
			// are decremented before the rebroadcast.
			if (ttl > 1 || ttl==0) {
				//rebroadcast
				if (ttl > 1)
					mhm.setTTL(ttl-1);
				try {
					socket.sendMHMessage(mhm, MHSocket.BROADCAST_ADDRESS);
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		} else if (mhm.getReceiver() == socket.getOwnAddress()) {
			//ack to the sender
			MHMessage ack = new MHMessageImpl();
			ack.setSender(socket.getOwnAddress());
			ack.setReceiver(mhm.getSender());
			ack.setType(MHMessage.TYPE_SRACK);
			ack.setId(mhm.getId());
			// The route is reversed in place, so it runs from this node back to the sender, and
			// the listener sees it reversed too. Index 1 is the first hop back. A route of one
			// node gets no ack.
			Vector route = mhm.getRoute();
			if (route != null && route.size() > 1) {
				Collections.reverse(route);
				ack.setRoute(route);
				ack.setRouteIndex(1);
				int nexthop = ((Integer) route.get(1)).intValue();
				try {
					socket.sendMHMessage(ack, nexthop);
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			//send it to the listener thread
			new OnMessageThread(this, mhm).start();												
			
		} else {
			//check if we are the right relay
			Vector route = mhm.getRoute();
			int index = mhm.getRouteIndex();
			if (route == null || index < 0 || index + 1 >= route.size())
				return;
			int relay = ((Integer) route.get(index)).intValue();
			if (relay == socket.getOwnAddress()) {
				//send it to the next hop
				int nexthop = ((Integer) route.get(index + 1)).intValue();
				// increase route index by one	
				mhm.setRouteIndex(index+1);
				try {
					socket.sendMHMessage(mhm, nexthop);
				}
				catch (IOException e) {				
					e.printStackTrace();
				}			
			}
		}

	}
	
	/**
	 * One thread per message keeps the receiver thread free while the listener runs.
	 */
	static class OnMessageThread extends Thread
	{
		MHMessage m;
		final MHMessageHandler handler;
		public OnMessageThread(MHMessageHandler handler, MHMessage m)
		{
			this.handler = handler;
			this.m = m;
		}
		
		@Override
		public void run() {		
			handler.listener.onMessage(m);
		}
	}
}
