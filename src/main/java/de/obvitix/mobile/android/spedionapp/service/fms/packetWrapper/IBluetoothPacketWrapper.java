/*
 * Declares a two-way conversion between boxed Byte arrays and Cangine2FrPacket objects, with
 * unpack parsing and pack serializing.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.packetWrapper;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.Cangine2FrPacket;

public interface IBluetoothPacketWrapper {
    Cangine2FrPacket unpack(Byte[] packet);

    Byte[] pack(Cangine2FrPacket bytePacket);
}
