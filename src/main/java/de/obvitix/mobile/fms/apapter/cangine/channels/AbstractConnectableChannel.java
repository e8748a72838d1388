/*
 * Base for channels that can connect. It keeps two separate listener lists: one for received bytes
 * and one for connection events. Subclasses call notifyConnectedListeners after connecting and
 * notifyListeners on data. dataForwardListener relays another source's data into this channel's
 * listeners.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractConnectableChannel implements IConnectableChannel {
	private List<IDataListener> listeners = new CopyOnWriteArrayList<IDataListener>();
	private List<IConnectedListener> connectedListeners = new CopyOnWriteArrayList<IConnectedListener>();
	
	public AbstractConnectableChannel()
	{
			
	}
	
	protected void notifyConnectedListeners() {
		for (IConnectedListener listener : connectedListeners) {
			// Each connection listener receives this channel itself, so one listener can tell
			// several channels apart.
			listener.Conneced(this);
		}
		
	}

	
	/**
	 * Register this on an underlying receiver to pass its data through to this channel's own
	 * listeners, without those listeners knowing the source.
	 */
	protected IDataListener dataForwardListener = new IDataListener() {
		@Override
		public void received(byte[] data) {
			notifyListeners(data);
		}
	};
	
	protected void notifyListeners(byte[] data) {

		for (IDataListener listener : listeners) {
			listener.received(data);
		}
	}


	
	@Override
	public void register(IDataListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);

	}

	@Override
	public void unRegister(IDataListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void register(IConnectedListener listener) {
		// Duplicate connection listeners are ignored, matching the data-listener registration.
		if (!connectedListeners.contains(listener))
			connectedListeners.add(listener);
		
	}

	@Override
	public void unRegister(IConnectedListener listener) {
		connectedListeners.remove(listener);
		
	}

	

}
