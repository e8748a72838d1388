/*
 * Exposes a group of channels and whether the publisher is connected.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels;

public interface IChannelPublisher {
	public IChannel[] getChannels();

	public boolean isConnected();
}
