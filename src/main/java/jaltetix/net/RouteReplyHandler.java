package jaltetix.net;

import java.io.IOException;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import jaltetix.interfaces.MHMessage;

/**
 * 
 * This class is a MHMessage handler and handles only Route Reply messages.<br>
 *   
 */
class RouteReplyHandler implements Observer {

	private MHSocketImpl socket;
	
	public RouteReplyHandler(MHSocketImpl socket) {
		this.socket = socket;
	}

	public void update(Observable o, Object arg) {
		MHMessage mhm = (MHMessage) arg;
		
		if (mhm.getType() != MHMessage.TYPE_RREP)
			return; // we handle only RREP messages
		
		if (mhm.getReceiver() == this.socket.getOwnAddress()) {
			// a reply to our request
			// we revert the route
			Vector route = mhm.getRoute();
			// With fewer than two nodes there is no first hop, so the reply is ignored.
			if (route == null || route.size() < 2)
				return;
			// Reversing puts the route back in origin-first order, so index 0 is this node and
			// index 1 the first hop, as send expects. The route is stored under the target, which
			// is the reply's sender.
			Collections.reverse(route);
			this.socket.newRoute( mhm.getSender(), route);
		} else { 
			// someone else's reply
			// check if this node should do something
			Vector route = mhm.getRoute();
			int index = mhm.getRouteIndex();
			if (route == null || index < 0 || index + 1 >= route.size())
				return;
			int relay = ((Integer) route.get(index)).intValue();
			if (relay == this.socket.getOwnAddress()) {
				// send it to the next hop
				int nexthop = ((Integer) route.get(index + 1)).intValue();
				
				// increase route index by one	
				mhm.setRouteIndex(index + 1);
				try {
					this.socket.sendMHMessage( mhm, nexthop);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
