/*
 * Adds and removes listeners that receive raw byte arrays.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels;

public interface IDataReceiver {
	public void register(IDataListener listener);
	public void unRegister(IDataListener listener);
}
