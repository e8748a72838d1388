/*
 * Holds an attachment's name, local path and last set download state in plain fields.
 */
package de.obvitix.mobile.android.base.util.download;

import java.io.File;

public class SimpleDownloadableAttachment implements IDownloadableAttachment {
	private String name;
	private String localPath;
	private HttpDownloadState state;

	public SimpleDownloadableAttachment(String name2, String localPath2) {
		name=name2;
		localPath=localPath2;
	}

	@Override
	public File getLocalFile(String localPathFromViewController) {
		return new File(localPath);
	}
	/**
	 * Leaves name, localPath and state null.
	 */
	public SimpleDownloadableAttachment() {
	}

	@Override
	public String getLocalPath() {
		return localPath;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setDownloadState(HttpDownloadState httpDownloadState) {
		state=httpDownloadState;
		
	}

	/**
	 * Returns null until setDownloadState has been called.
	 */
	public HttpDownloadState getState() {
		return state;
	}

}
