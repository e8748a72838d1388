/*
 * Callbacks for connection and scan outcomes, fired synchronously by BluetoothManager.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth;

public interface IBluetoothStateListener {
	public void onBluetoothConnected();
	public void onBluetoothScanFinishedRegularly();
	public void onBluetoothScanTimeout();
	public void onBluetoothConnectFailed(int pErrorCode);
}
