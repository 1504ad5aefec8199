package jaltetix.net;

import java.io.IOException;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import jaltetix.interfaces.MHMessage;

/**
 * 
 * This class is a MHMessage handler and handles only Route Request messages.<br>
 *   
 */
public class RouteRequestHandler implements Observer {
  
	private MHSocketImpl mhSocket;
  
	public RouteRequestHandler( MHSocketImpl mhSocket) {
		this.mhSocket = mhSocket;
  }

	public void update(Observable o, Object arg) {
		MHMessage mhm = (MHMessage) arg;
		
		if (mhm.getType() != MHMessage.TYPE_RREQ)
			return; // we handle only RREQ messages
		
		// add ourselves to the route
		mhm.getRoute().add( new Integer( this.mhSocket.getOwnAddress()));
		
		try {
	  	// Each node appends itself first, so at the target the route runs from the origin to the
	  	// target.
	  	if (mhm.getReceiver() == this.mhSocket.getOwnAddress()) {
				// our request
				
				// we send reply in the reversed route
				Vector route = mhm.getRoute();
				if (route.size() < 2)
					return;
				Collections.reverse( route);
				
				// construct the RREP
				MHMessage reply = new MHMessageImpl();
				// The reply's id stays 0, so receivers dispatch it without the duplicate check.
				reply.setType( MHMessage.TYPE_RREP);
				reply.setSender( this.mhSocket.getOwnAddress());
				reply.setReceiver( mhm.getSender());
				reply.setRoute( route);
				reply.setRouteIndex( 1);
				
				int nexthop = ((Integer) route.get( 1)).intValue();
				
				// send in unicast
				mhSocket.sendMHMessage( reply, nexthop);
				
			} else {
				// someone else's request
				// we do the TTL check and rebroadcast if needed
				int ttl = mhm.getTTL();
				// This follows the same TTL rule as flooded data: 0 is unlimited and 1 is the last
				// hop. The duplicate check lets each node handle one copy of a request, so the
				// target replies to the first path that arrives.
				if (ttl > 1 || ttl==0) {
					// rebroadcast
					if (ttl > 1)
						mhm.setTTL( ttl-1);

					this.mhSocket.broadcastMHMessage( mhm);
				}
			}  
    	}
		catch (IOException e) {
			e.printStackTrace();				
		}
  }
}
