package jaltetix.net;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import jaltetix.interfaces.MHMessage;

/**
 * 
 * This class is a MHMessage handler, which just handles ack messages.<br>
 * 
 */
public class MHAckHandler implements Observer {

	private MHSocketImpl socket;
	
	public MHAckHandler(MHSocketImpl socket) {
		this.socket = socket;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable arg0, Object arg1) {
		MHMessage mhm = (MHMessage) arg1;
		if (mhm.getType() != MHMessage.TYPE_SRACK)
			return; // we handle only source ack
		// An ack addressed here ends its trip. newAck keys it by the original sender and the
		// message id.
		if (mhm.getReceiver() == socket.getOwnAddress())
			socket.newAck(mhm);
		else {
			// check if we are the right relay
			Vector route = mhm.getRoute();
			int index = mhm.getRouteIndex();
			// The route index names the node expected to hold the ack now. An ack with no next hop
			// after that index is dropped.
			if (route == null || index < 0 || index + 1 >= route.size())
				return;
			int relay = ((Integer) route.get(index)).intValue();
			if (relay == socket.getOwnAddress()) {
				// send it to the next hop
				int nexthop = ((Integer) route.get(index + 1)).intValue();
				// increase route index by one	
				mhm.setRouteIndex(index + 1);
				try {
					socket.sendMHMessage(mhm, nexthop);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
