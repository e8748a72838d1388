/*
 * Base for IntentServices that bind to DataProcessingService, pass its IDataProcessingService
 * interface to a subclass callback and unbind right after. connectToDataProcessingService calls
 * bindService and then polls a flag that the ServiceConnection callback sets, sleeping 5 s between
 * tries for up to 100 tries. That flag is the only state shared between the blocking loop and the
 * callback.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing;

import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

/**
 * Base class for the broadcast forwarder
 */
public abstract class AbstractBroadcastForwarder extends IntentService {

	public AbstractBroadcastForwarder() {
		super("unknown");
	}

	public AbstractBroadcastForwarder(String name) {
		super(name);

	}

	/**
	 * Written by the connection callback and read by the waiting loop in
	 * connectToDataProcessingService.
	 */
	private boolean isBoundToDataProcessingService = false;

	protected final static int MAX_TRIES_TO_BIND_SERVICE = 100;

	/**
	 * Blocks for up to 100 × 5 s = 500 s and calls bindService again on each failed try. The
	 * connection callback that sets the flag arrives on the main thread, so callers must run this
	 * off the main thread, for example from onHandleIntent.
	 */
	protected void connectToDataProcessingService() {
		int currentTry = 0;

		isBoundToDataProcessingService = false;

		while (currentTry < MAX_TRIES_TO_BIND_SERVICE) {
			LogEx.v("start Binding");
			this.bindService(createBaseIntent(), dataProcessingServiceConnection, Service.BIND_AUTO_CREATE);
			try {
				Thread.sleep(5 * 1000);
			}
			catch (InterruptedException e) {
				LogEx.e(e);
			}
			if (isBoundToDataProcessingService) {
				LogEx.v("Binding completed");
				break;
			}
			LogEx.v("Binding:" + currentTry + ": waiting for binding connection");
			currentTry++;
		}
		// Reached with currentTry at the limit only when no try saw the flag, since a break leaves
		// the count below 100.
		if (currentTry >= MAX_TRIES_TO_BIND_SERVICE) {
			LogEx.e("Service could not be bound to forwarder " + this);
		}
	}

	/**
	 * Callback, if data processing is connected successfully
	 * 
	 * @param dplService
	 *            IDataProcessingService
	 */
	protected abstract void onServiceConnected(IDataProcessingService dplService);

	/**
	 * Hook for a failed connection to the data processing service; not called by connectToDataProcessingService
	 */
	protected void onServiceConnectionFailed() {

	}

	/**
	 * Sets the flag, passes the interface to the subclass hook and then unbinds, so the binding
	 * lasts for one hook call. If the hook throws, unbindService is skipped and the exception is
	 * only logged.
	 */
	protected ServiceConnection dataProcessingServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			isBoundToDataProcessingService = true;
			IDataProcessingService dps = IDataProcessingService.Stub.asInterface(service);
			try {
				AbstractBroadcastForwarder.this.onServiceConnected(dps);
				AbstractBroadcastForwarder.this.unbindService(dataProcessingServiceConnection);
			}
			catch (Exception ex) {
				ex.printStackTrace();
				LogEx.e("Exception: ", ex);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			isBoundToDataProcessingService = false;
		}
	};

	/**
	 * Explicit intent to DataProcessingService whose action is the interface's class name.
	 */
	protected Intent createBaseIntent() {
		Intent bindIntent = new Intent(this, DataProcessingService.class);
		bindIntent.setAction(IDataProcessingService.class.getName());
		return bindIntent;
	}

}
