/*
 * Pass-through IBluetoothWrapper. Every pack and unpack overload returns the same array it
 * receives, so payloads travel without any framing.
 */
package de.obvitix.mobile.android.spedionapp.ui.bluetooth;

public class DefaultBluetoothWrapper implements IBluetoothWrapper {

	@Override
	public byte[] pack(byte[] bufferForWriting) {
		return bufferForWriting;
	}

	@Override
	public byte[] unpack(byte[] unpackBlock) {
		return unpackBlock;
	}

	@Override
	public Byte[] pack(Byte[] bufferForWriting) {
		return bufferForWriting;
	}

	@Override
	public Byte[] unpack(Byte[] unpackBlock) {
		return unpackBlock;
	}

}
