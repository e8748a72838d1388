/*
 * Callback that receives each raw byte array delivered by a channel.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels;

public interface IDataListener {
	public void received(byte[] data);
}
