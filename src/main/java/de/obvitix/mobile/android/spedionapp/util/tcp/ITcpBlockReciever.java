/*
 * Callback that a transmitter hands each block of bytes read from its connection.
 */
package de.obvitix.mobile.android.spedionapp.util.tcp;

public interface ITcpBlockReciever {
	public void process(byte[] data);
}
