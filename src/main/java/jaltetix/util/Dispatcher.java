/*
 * Passes an object to all observers; setChanged must come first, or notifyObservers skips them.
 */
package jaltetix.util;

import java.util.Observable;

public class Dispatcher extends Observable {

	public void dispatch(Object obj) {
		setChanged();
		notifyObservers(obj);
	}
}
