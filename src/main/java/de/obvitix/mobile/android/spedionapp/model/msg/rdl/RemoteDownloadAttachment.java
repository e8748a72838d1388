/*
 * Turns downloaded bytes into an attachment stored through the inherited SQLite-buffered
 * attachment storage. When gzip is chosen, the bytes pass through the compressor before they are
 * stored.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.rdl;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SQLLiteDBBufferdAttachment;
import de.obvitix.mobile.android.spedionapp.util.compress.Compressor;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class RemoteDownloadAttachment extends SQLLiteDBBufferdAttachment {

	public RemoteDownloadAttachment() {}

	/**
	 * Only gzip sends the bytes through Compressor.compressBytesGZip; a null type or no stores
	 * them unchanged. Any exception from compressing or storing is logged and swallowed, so the
	 * caller is not told and the attachment may hold no data.
	 */
	public void setData(byte[] data, CompressionType compressionType, ContextWrapper contextWrapper)  {
		try {		
			if (compressionType != null) {
				if (compressionType.equals(CompressionType.gzip)) {
					try {
						// The parameter is reassigned, so the bytes stored below are the
						// compressor's output, not the input.
						data = Compressor.compressBytesGZip(data);
						setData(data, contextWrapper);
					} catch (Exception e) {
						LogEx.e("Exception: ", e);
					}		

				}
				else {
					setData(data, contextWrapper);	
				}
			}
			else {
				setData(data, contextWrapper);
			}
		} catch (Exception e) {
			LogEx.e("Exception: ", e);
		}
	}

	public RemoteDownloadAttachment(String name, byte[] data, CompressionType compressionType, ContextWrapper contextWrapper) {
		this.name 	= name;
		setData(data, compressionType, contextWrapper);
	}

	private static final long serialVersionUID = -5674622924604193988L;

}
