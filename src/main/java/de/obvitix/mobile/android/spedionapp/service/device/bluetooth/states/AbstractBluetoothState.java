/*
 * Base for the Bluetooth connection states, holding the manager and context that each state uses
 * to trigger transitions. By default cancel switches the manager to a stopped state and send
 * refuses data by returning false. resetBluetoothStack hands the stack reset to a new
 * BluetoothStateReciever, which reports back through the given callback.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothStateReciever;

public abstract  class AbstractBluetoothState 
									implements IBluetoothState {
	
	protected final ContextWrapper context;
	protected final BluetoothManager manager;
	
	public AbstractBluetoothState(
								BluetoothManager manager, ContextWrapper context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public void cancel() {
		this.manager.setState(new StoppedBluetoothState());
	}

	@Override
	public boolean send(final byte[] data) {
		// Possible State Implementation
		return false;
	}

	protected void resetBluetoothStack(IOnBluetoothStackResetFinished onBluetoothStackResetFinished){
		new BluetoothStateReciever().resetBluetoothStack(this.context, onBluetoothStackResetFinished);
	}

}
