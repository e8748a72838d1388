/*
 * Packs outgoing and unpacks incoming Bluetooth payloads, with matching overloads for primitive
 * and boxed byte arrays.
 */
package de.obvitix.mobile.android.spedionapp.ui.bluetooth;

public interface IBluetoothWrapper {

	public byte[] pack(byte[] bufferForWriting);

	public byte[] unpack(byte[] unpackBlock);

	public Byte[] pack(Byte[] bufferForWriting);

	public Byte[] unpack(Byte[] unpackBlock);
}
