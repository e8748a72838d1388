/*
 * Channel with explicit connect and disconnect, plus listeners told about connection. Connect
 * reports its outcome as a boolean.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels;

public interface IConnectableChannel extends IChannel {
	public void register(IConnectedListener listener); 
	public void unRegister(IConnectedListener listener); 
	public boolean Connect();
	public void Disconnect();
	public boolean isConnected();
}
