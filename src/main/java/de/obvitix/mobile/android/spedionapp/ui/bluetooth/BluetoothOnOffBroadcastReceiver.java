/*
 * register subscribes this receiver to adapter state broadcasts and unregister removes it. A flag
 * makes repeated calls of either do nothing. onReceive turns only the final ON and OFF states into
 * calls on the listener.
 */
package de.obvitix.mobile.android.spedionapp.ui.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

/**
 * Reports Bluetooth being switched on or off (ACTION_STATE_CHANGED) to one {@link BluetoothOnOffListener}
 * while it is registered.
 */
public class BluetoothOnOffBroadcastReceiver extends BroadcastReceiver {

	private final BluetoothOnOffListener listener;
	/**
	 * Tracks only this object's own register and unregister calls; it knows nothing of other
	 * contexts.
	 */
	private boolean registered = false;

	public BluetoothOnOffBroadcastReceiver(BluetoothOnOffListener listener) {
		this.listener = listener;
	}

	public void register(Context context) {
		if (!registered) {
			context.registerReceiver(this, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
			registered = true;
		}
	}

	public void unregister(Context context) {
		if (registered) {
			// Cleared before the call, so a failed unregister is logged once and is not tried
			// again.
			registered = false;
			try {
				context.unregisterReceiver(this);
			} catch (IllegalArgumentException e) {
				LogEx.e(e);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
			return;
		}
		// A missing extra counts as OFF; TURNING_ON and TURNING_OFF match neither branch and are
		// ignored.
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
		if (state == BluetoothAdapter.STATE_ON) {
			listener.onBluetoothEnabled();
		} else if (state == BluetoothAdapter.STATE_OFF) {
			listener.onBluetoothDisabled();
		}
	}
}
