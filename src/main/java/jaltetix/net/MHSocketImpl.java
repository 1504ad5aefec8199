package jaltetix.net;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import jaltetix.interfaces.MHMessage;
import jaltetix.interfaces.MHSocket;
import jaltetix.interfaces.Message;
import jaltetix.interfaces.SHSocket;
import jaltetix.util.Dispatcher;

/**
 *
 * This class contains all the protocol specific methods, data and threads.<br>
 */
public class MHSocketImpl implements MHSocket {
  public static final int DEFAULT_TIMEOUT = 1000; /* in ms */
  
  public static final int MAX_TTL = 5;  
  
  /**
   * With these values SEEN_TIMEOUT works out to 3 * 6 * 1000 = 18000 ms.
   */
  public static final int MAX_RETRIES = 3;
  
  // all tries of one send, each a route discovery and the wait for the ack, end within this time
  public static final int SEEN_TIMEOUT = MAX_RETRIES * (MAX_TTL + 1) * DEFAULT_TIMEOUT; /* in ms */
  
  private SHSocket shLayer;

  // maps target address (Integer) to route as a vector of integers
  private HashMap routingTable = new HashMap();

  private int lastMsgId = 0;

  // hashcode of each received flood message is kept here, with the time it was seen. we use the
  // multiple-unicast fallback. there is no need for sequence number.
  // we just shouldn't process the duplicates, which come within SEEN_TIMEOUT: the ids
  // wrap around, so a later message may have the hashcode of an old one
  private HashMap seenFloodMessages = new HashMap();

  private Thread messageReceiverThread;

  private Dispatcher dispatcher = new Dispatcher();

  // Keeps the hashedmessages for which acks are received
  private Vector receivedAcks = new Vector();

  /**
   * Constructor of the class. <br>
   * @param ownNumber the number to use for this station.
   * @param mhListener the listener you get notified on new received messages.
   * @throws IOException
   */
  public MHSocketImpl(final int ownNumber, MessageListener mhListener) throws IOException{
    this.shLayer = new SHSocketImpl(ownNumber);
    
    // start receiver thread
    this.messageReceiverThread = new MHMessageReceiver(this);
    // The thread is a daemon, so its endless receive loop does not keep the JVM alive.
    this.messageReceiverThread.setDaemon( true);
    this.messageReceiverThread.start();
    
    // initializing dispatcher
    this.dispatcher.addObserver( new MHAckHandler(this));
    this.dispatcher.addObserver( new RouteRequestHandler(this));
    this.dispatcher.addObserver( new RouteReplyHandler(this));
    this.dispatcher.addObserver( new MHMessageHandler(this, mhListener));    
  }

  public void setOwnAddress(int addr) {
  	this.shLayer.setOwnAddress(addr);
  }

  public int getOwnAddress() {
    return this.shLayer.getOwnAddress();
  }

  /**
   * @see jaltetix.interfaces.MHSocket#send(jaltetix.interfaces.MHMessage)
   */
  public void send(MHMessage message) throws java.io.IOException {
    // initialize the message's uid
    message.setId( nextMessageId());
    
    if (message.getReceiver() == MHSocket.BROADCAST_ADDRESS) {
      // broadcast
      broadcastMHMessage( message);
      
    } else {
      // send using source routing
		  // we try 3 times to send the message, looking for a new route on each retry
		  boolean acked = false;
		  // The id is set once before the loop, so every retry carries the same id and waitForAck
		  // waits for the same key. Each retry after the first drops the cached route. A failed
		  // discovery throws out of the loop at once.
		  for (int tryy = 1; !acked && tryy <= MHSocketImpl.MAX_RETRIES; tryy++) {
		    // find route
		    Vector route = findRoute( message.getReceiver(), tryy > 1);
		    
		    // prepare MHMessage
        message.setRoute( route);
        // Index 0 of a stored route is this node, so index 1 is the first hop. The relay handlers
        // use the same index to recognise themselves.
        message.setRouteIndex( 1);
        message.setType( MHMessage.TYPE_SRMSG);                        
        
        // send
		    int nexthop = ((Integer) route.get( 1)).intValue();
		    sendMHMessage( message, nexthop);
		    
		    // wait for ack
		    acked = waitForAck( message);
		    
		    if (acked)
		    	break;
		  }
      
      if (!acked)
      	throw new IOException("destination not reachable: " + message.getSender() + "->" + message.getReceiver());
    }
  }

  private Vector findRoute(int receiver, boolean newRoute) throws IOException {
    Object receiverHash = new Integer(receiver);
    
    // check if we already have route cached from previous transmissions
    if (newRoute) // remove the route, there must be a broken link maybe
      this.routingTable.remove( receiverHash);
    
    // do a route discovery
    // we are using exponential ttl backoff
    for (int ttl = 1; !this.routingTable.containsKey( receiverHash) && ttl <= MHSocketImpl.MAX_TTL; ttl *= 2) {
      // send a route request
      MHMessage rreq = new MHMessageImpl();
      // The TTL runs 1, 2, 4 and stops at 8 > MAX_TTL, so discovery sends at most three requests
      // and waits up to 1000 ms after each.
      rreq.setType( MHMessage.TYPE_RREQ);
      rreq.setSender( this.getOwnAddress());
      rreq.setReceiver( receiver);
      // this weeds out loops like s-i-j-i-y : there will be no receipt of j
      rreq.getRoute().add( new Integer(this.getOwnAddress()));
      rreq.setTTL( ttl);
      rreq.setId( nextMessageId());
      
      broadcastMHMessage(rreq);
      
      // we wait for arrival of the MHMessage.TYPE_RREP message, and the RouteReplyHandler will notify us
      synchronized (this.routingTable) {
        try {
          // newRoute calls notifyAll on this same map. Any new route wakes this wait, and the loop
          // condition then checks whether it was this receiver's.
          this.routingTable.wait( MHSocketImpl.DEFAULT_TIMEOUT);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
    
    // return the cached route
    Vector route = (Vector) this.routingTable.get( receiverHash);
    if (route == null)
      throw new IOException("Cannot route to target " + receiver);
    else  
      return route;
  }

  private boolean waitForAck(MHMessage message) {
  	long started = System.currentTimeMillis();
  
  	Object hash = calcMsgHash( message);
  	
    synchronized (this.receivedAcks) {
	    // we wait for the ack
	    while (!this.receivedAcks.contains( hash)) {
	      // The deadline is fixed at the start, so wakeups for other acks only shorten the
	      // remaining wait. The whole wait never exceeds DEFAULT_TIMEOUT.
	      long towait = started + DEFAULT_TIMEOUT - System.currentTimeMillis();
	      if (towait <= 0) {
	        return false;
	      }
	      
	      try {
	        this.receivedAcks.wait( towait);
	      }catch (InterruptedException e) {
	        e.printStackTrace();
	      }
	    }
	    
	    // it seems we got the ack
	    this.receivedAcks.remove( hash);
	    // The key was removed just above, so an id reused after wraparound cannot match this old
	    // ack.
	    return true;
    }
  }

  void sendMHMessage( MHMessage message, int to) throws IOException {
    // construct a message 
    Message shm = new SHMessageImpl();
    shm.setSender( getOwnAddress());
    shm.setReceiver( to);
    shm.setData( ((MHMessageImpl)message).toByteArray());
    shLayer.send( shm);
  }

  void broadcastMHMessage( MHMessage message) throws IOException {
    // Our own flood is recorded first, so the receiver drops the copies that neighbours send back
    // within SEEN_TIMEOUT.
    this.seenFloodMessages.put( calcMsgHash( message), new Long( System.currentTimeMillis()));    
    sendMHMessage( message, MHSocket.BROADCAST_ADDRESS);
  }

  private int nextMessageId() {
    this.lastMsgId++;
    // Ids run from 1 to 65535 and wrap back to 1, never 0. The receiver dispatches a message with
    // id 0 without the duplicate check, and the wire keeps only 16 bits.
    if (this.lastMsgId > 65535)
      this.lastMsgId = 1;
    return this.lastMsgId;  
  }

  private Object calcMsgHash(int sender, int id) {
    // Ids stay below 2^19, so different ids of one sender give different keys. For example, sender
    // 3 with id 7 gives 3 * 524288 + 7 = 1572871.
    return new Integer( (sender << 19) + id);
  }

  private Object calcMsgHash(MHMessage message) {
    return calcMsgHash(message.getSender(), message.getId());
  }

  private static class MHMessageReceiver extends Thread {
    final MHSocketImpl socket;
    
    public MHMessageReceiver( MHSocketImpl impl) {
      this.socket = impl;
    }
        
    public void run() {
      while (true) {
        try {
          Message received = this.socket.shLayer.receive();
            
          // create MHMessage instance 
          MHMessage mhm = new MHMessageImpl( received.getData());
          
          // process the message 
	        if (mhm.getId() == 0 || mhm.getType() == MHMessage.TYPE_SRACK) {
	        	// directly send to dispatcher : no uid present or message is an ack
	          this.socket.dispatcher.dispatch( mhm);
	        }else {
	          // check if we have seen the message already
	          Object hash = this.socket.calcMsgHash( mhm);
	        
	          Long seen = (Long) this.socket.seenFloodMessages.get( hash);
	          // A repeat within SEEN_TIMEOUT is dropped. An older entry counts as a new message,
	          // since ids wrap around. Each accepted message refreshes its time.
	          if (seen != null && System.currentTimeMillis() - seen.longValue() < SEEN_TIMEOUT)
	            // we have seen this message already so ignore it
	            continue;
	          else {
	            this.socket.seenFloodMessages.put( hash, new Long( System.currentTimeMillis()));
	            // dispatch message
	            this.socket.dispatcher.dispatch( mhm);
	          }
	        }
          
        }catch (IOException e) {
          e.printStackTrace();
        }
      }
    }  
  }

  void newRoute(int target, Vector route) {
    synchronized (this.routingTable) {
      this.routingTable.put( new Integer(target), route);
      
      // notify people that a route has been found
      this.routingTable.notifyAll();      
    }
  }

  void newAck(MHMessage msg) {
    synchronized (this.receivedAcks) {
      // The ack's receiver is the original sender, so this builds the same key that waitForAck
      // computes from the sent message.
      this.receivedAcks.add( calcMsgHash( msg.getReceiver(), msg.getId()));
      
      // notify people that a new ack has been received
      this.receivedAcks.notifyAll();
    }    
  }
}
