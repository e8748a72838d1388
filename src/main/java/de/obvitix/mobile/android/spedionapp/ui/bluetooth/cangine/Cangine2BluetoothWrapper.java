/*
 * Wraps outgoing data in Cangine2 FR packets on channel type 1 and leaves incoming data unchanged.
 * The primitive-array overloads convert to boxed arrays, call the boxed overload and convert back,
 * so both forms use one packing path.
 */
package de.obvitix.mobile.android.spedionapp.ui.bluetooth.cangine;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.Cangine2FrPacket;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.Cangine2FrPacketWrapper;
import de.obvitix.mobile.android.spedionapp.ui.bluetooth.IBluetoothWrapper;
import de.obvitix.mobile.android.spedionapp.util.encoding.ByteArrayConverter;

public class Cangine2BluetoothWrapper implements IBluetoothWrapper {

	/**
	 * A single packet wrapper is reused for every pack call on this instance.
	 */
	private final Cangine2FrPacketWrapper cangine2FrPacketWrapper = new Cangine2FrPacketWrapper();

	@Override
	public Byte[] pack(Byte[] bufferForWriting) {
		Cangine2FrPacket cangine2FrPacket = new Cangine2FrPacket();
		cangine2FrPacket.channelType = 1;
		cangine2FrPacket.content = bufferForWriting;
		return cangine2FrPacketWrapper.pack(cangine2FrPacket);

	}

	@Override
	public Byte[] unpack(Byte[] unpackBlock) {

		return unpackBlock;

	}

	@Override
	public byte[] unpack(byte[] unpackBlock) {
		// Boxed unpack is a no-op, so this only round-trips the array through its boxed form.
		return ByteArrayConverter.toLittleByte(unpack(ByteArrayConverter.toBigByte(unpackBlock)));
	}

	@Override
	public byte[] pack(byte[] bufferForWriting) {
		return ByteArrayConverter.toLittleByte(pack(ByteArrayConverter.toBigByte(bufferForWriting)));
	}

}
