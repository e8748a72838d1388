/*
 * Holds one Cangine2 frame's body bytes and its channel number.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2;

public class Cangine2FrPacket {
	public Byte[] content;
	public int channelType;
}
