/*
 * Describes an attachment by name and local path, and takes its download state from callers.
 */
package de.obvitix.mobile.android.base.util.download;

import java.io.File;

public interface IDownloadableAttachment {

	public File getLocalFile(String localPathFromViewController);

	public String getLocalPath();

	public String getName();

	public void setDownloadState(HttpDownloadState httpDownloadState);

}
