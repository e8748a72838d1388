/*
 * Callback interface whose single method takes a received block's number.
 */
package de.obvitix.mobile.fms.apapter.cangine.download;

public interface IDtcoDownloadProgressListener {

	public void onBlockRecieved(int blockNumber);
}
