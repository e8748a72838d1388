/*
 * Takes the bytes of a completed download and stores them.
 */
package de.obvitix.mobile.fms.apapter.cangine.download.saver;

public interface IDtcoDownloadSaver
{
	public void Save(byte[] data);
}
