/*
 * Base channel that keeps a list of data listeners and hands every byte array passed to
 * notifyListeners to each of them in registration order.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractChannel implements IChannel {
	private List<IDataListener> listeners = new CopyOnWriteArrayList<IDataListener>();

	protected void notifyListeners(byte[] data) {
	
		for (IDataListener listener : listeners) {
			listener.received(data);
		}
	}
	
	@Override
	public void register(IDataListener listener) {
		// Registering the same listener again has no effect, so it receives each array once.
		if (!listeners.contains(listener))
			listeners.add(listener);

	}

	@Override
	public void unRegister(IDataListener dataListener) {
		listeners.remove(dataListener);
	}

}
