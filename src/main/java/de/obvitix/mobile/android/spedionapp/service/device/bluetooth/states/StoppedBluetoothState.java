/*
 * Idle state of the Bluetooth state machine: every event is ignored, entry and exit do nothing,
 * and send refuses all data.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states;

public class StoppedBluetoothState implements IBluetoothState {

	/** empty implementations */

	@Override
	public BluetoothState getStateID() {
		return BluetoothState.STOPPED;
	}

	@Override
	public void bluetoothDisabled() {}

	@Override
	public void scanFailed() {}

	@Override
	public void scanOk() {}

	@Override
	public void connectOk() {}

	@Override
	public void doEntryAction() {}

	@Override
	public void doExitAction() {}

	@Override
	public boolean send(byte[] data) {
		// Reports every send as failed, so callers see data as not delivered while stopped.
		return false;
	}

	@Override
	public void connectionFailed() {}

	@Override
	public void connectRefused() {}

	@Override
	public void cancel() {}

	@Override
	public void sleepFinished() {}

	@Override
	public void connectFailed(int stackResetTries) {}
}
