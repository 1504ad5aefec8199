package jaltetix.net;

import jaltetix.interfaces.MHMessage;

/**
 * Each message gets its own thread, so calls may run concurrently.
 */
public interface MessageListener {
	/**
	 * This callback will be executed by the implementation whenever a new Message
	 * is received. It will be executed in a separate thread,
	 * so the receiver Thread is not blocked at the time of the call and more
	 * messages can be received during the time this method executes.
	 * @param message The message received.
	 */
	public void onMessage(MHMessage message);
}
