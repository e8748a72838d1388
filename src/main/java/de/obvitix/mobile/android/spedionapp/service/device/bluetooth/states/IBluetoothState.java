package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states;

/**
 * One state of the Bluetooth connection state machine. Each event is a method, and a state that
 * does not handle an event leaves its method empty.
 */
public interface IBluetoothState {
		
	public BluetoothState getStateID();
		
	/**
	 * An event received from the bluetooth reciever 
	 * when the user has disabled the bluetooth
	 * adapter.
	 */
	public void bluetoothDisabled();
	
	/**
	 * An event triggered when the scanning
	 * did not find the desired device.
	 */
	public void scanFailed();
	
	/**
	 * An event received when the scanning state
	 * has found the desired device. 
	 */
	public void scanOk();
	
	/**
	 * An event triggered after a successful
	 * connection.
	 */
	public void connectOk();
	
	/**
	 * An event triggered if the retry attempts to
	 * connection has failed.
	 */
	public void connectFailed(int stackResetTries);
	
	/** An event triggered when the sleep time
	 *  is finished.
	 */
	public void sleepFinished();
	
	/**
	 * In the scanning state the entry action starts discovery, and the exit action stops it and
	 * makes late scan results be ignored.
	 */
	public void doEntryAction();
	public void doExitAction();
		
	/**
	 * Sends the given data in the current state.
	 * Returns whether the data could be sent.
	 */
	public boolean send(byte[] data);
	
	/**
	 * An event triggered if the setup of a new 
	 * bluetooth connection wasn't successful.
	 */
	public void connectionFailed();

	public void connectRefused();
	
	public void cancel();
	
}
