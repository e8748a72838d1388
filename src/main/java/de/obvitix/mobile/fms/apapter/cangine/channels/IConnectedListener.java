/*
 * Callback telling which connectable channel has become connected.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels;

public interface IConnectedListener {
	public void Conneced(IConnectableChannel connectableChannel);
}
