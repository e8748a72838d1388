/*
 * Single-method sink for log text, implemented by DtcoAutomat and handed to the smart-card
 * channel.
 */
package de.obvitix.mobile.fms.apapter.cangine.download.automat;

public interface IDtcoLogFileWriter
{
	public abstract void addLog(String message);
}
