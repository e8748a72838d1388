/*
 * Connectable channel for smart card traffic. It adds reconnecting, a log-file writer hook,
 * reading attributes as bytes, and publishing authentication info.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels;

import de.obvitix.mobile.fms.apapter.cangine.download.automat.IDtcoLogFileWriter;

public interface ISmartCardChannel extends IConnectableChannel {
	
	public void Reconnect();

	public void addLogFileWriter(IDtcoLogFileWriter logFileWriter);

    public byte[] GetAttributes();

    void publishAuthenticationInfo(SmardCardAuthenticationInfo smardCardAuthenticationInfo);
}
