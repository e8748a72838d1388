/*
 * Tracks an update download: the URL and hash taken from an UpdateDescription, plus byte and error
 * counters. Its stored values are compared with a new description to tell whether the same file is
 * meant.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import java.io.Serializable;

public class DownloadInfo implements Serializable
{
	private static final long serialVersionUID = 1248650913737760157L;
	
	private String updateURL;
	public String hash;
	public int downloadedBytes;
	public int errCounter;
	
	/**
	 * True only when the description is non-null, its URL matches, and both hashes are non-null
	 * and equal.
	 */
	public boolean isUpdateURLAndHashEqual(UpdateDescription updateDescription)
	{
		return ((updateDescription != null) && 
				isUpdateURLEqual(updateDescription) &&
				(updateDescription.getHash() != null) &&
				(this.hash != null ) && 
				updateDescription.getHash().equals(this.hash));
	}
	
	public boolean isUpdateURLEqual(UpdateDescription updateDescription)
	{
		return updateDescription.getUpdateUrl().equals(this.updateURL);
	}
	
	/**
	 * True when the URLs match and both hashes are present but differ. A null hash on either side
	 * gives false.
	 */
	public boolean isUpdateURLEqualAndHashNotEqual(UpdateDescription updateDescription)
	{
		return ((updateDescription != null) && 
				isUpdateURLEqual(updateDescription) &&
				(updateDescription.getHash() != null) &&
				(this.hash != null ) &&
				(!updateDescription.getHash().equals(this.hash)));
	}
	
	@Override
	public String toString()
	{
		return "DownloadInfo: URL=" + this.updateURL + " ;Hash=" + this.hash + ";DownloadedBytes=" + downloadedBytes + ";ErrCounter=" + errCounter;
	}

	/**
	 * Starts both counters at zero for a fresh download of this description.
	 */
	public DownloadInfo(UpdateDescription updateDescription)
	{
		this.updateURL = updateDescription.getUpdateUrl();
		this.hash = updateDescription.getHash();
		this.downloadedBytes = 0;
		this.errCounter = 0;
	}
	
	public DownloadInfo()
	{

	}

	public String getUpdateURL()
	{
		return this.updateURL;
	}

	public void setUpdateURL(String updateUrl)
	{
		this.updateURL = updateUrl;
	}
}
