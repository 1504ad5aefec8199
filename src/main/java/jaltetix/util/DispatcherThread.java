/*
 * Dispatches one stored object to the dispatcher's observers on its own thread once started.
 */
package jaltetix.util;

class DispatcherThread extends Thread {

	Dispatcher dispatcher;
	Object o;

	public DispatcherThread(Dispatcher dis, Object o) {
		dispatcher = dis;
		this.o = o;
	}

	@Override
	public void run() {
		dispatcher.dispatch(o);
	}
}
