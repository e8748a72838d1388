/*
 * Holds what is needed to talk to one kind of FMS adapter over Bluetooth: a display name, a block
 * reader, a wrapper that packs and unpacks payloads, a default configuration and a reset
 * character. The fields are public and are set here only by the constructor. toString returns the
 * name, so any list of adapters shows that name.
 */
package de.obvitix.mobile.android.spedionapp.ui.bluetooth;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader.IBlockReader;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.IBluetoothFmsApapterDefaultConfig;

public class BluetoothFmsAdapter {

	public String name;
	public IBlockReader bluetoothBlockReader;
	public IBluetoothWrapper bluetoothWrapper;
	public IBluetoothFmsApapterDefaultConfig defaultConfig;
	public char resetChar;

	public BluetoothFmsAdapter(String name, IBlockReader bluetoothBlockReader, IBluetoothWrapper bluetoothWrapper, IBluetoothFmsApapterDefaultConfig defaultConfig, char resetChar) {
		this.name = name;
		this.bluetoothBlockReader = bluetoothBlockReader;
		this.bluetoothWrapper = bluetoothWrapper;
		this.defaultConfig = defaultConfig;
		this.resetChar = resetChar;

	}

	public char getResertChar() {
		return this.resetChar;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
