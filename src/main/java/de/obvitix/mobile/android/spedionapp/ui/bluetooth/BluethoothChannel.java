/*
 * Connects a BluetoothManager to the AbstractChannel model: bytes the manager delivers go to the
 * channel's listeners, and bytes sent through the channel go straight to the manager. The
 * constructor registers the receiver, so a channel gets data as soon as it exists.
 */
package de.obvitix.mobile.android.spedionapp.ui.bluetooth;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.IBluetoothDataReciever;
import de.obvitix.mobile.fms.apapter.cangine.channels.AbstractChannel;

public class BluethoothChannel extends AbstractChannel {

	private final BluetoothManager bluetoothManager;
	private final IBluetoothDataReciever bluetoothDataReciever = new IBluetoothDataReciever() {
		
		@Override
		public void onDataReceived(byte[] data) {
			if (data != null) {
				notifyListeners(data);
			} else {
				// Null payloads only get a console note and are not passed on to listeners.
				System.out.println("BluethoothChannel Data is null");
			}
			
		}
	};

	public BluethoothChannel(BluetoothManager bluetoothManager) {
		this.bluetoothManager = bluetoothManager;
		bluetoothManager.register(bluetoothDataReciever);
	}

	@Override
	public void Send(byte[] buffer) {
		bluetoothManager.send(buffer);
		
	}
}
