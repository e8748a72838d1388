/*
 * A data receiver that can also send a byte array outward.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels;

public interface IChannel extends IDataReceiver {
	public void Send(byte[] data);
	
}
