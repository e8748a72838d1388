/*
 * Byte counts of an update download, as passed to progress listeners.
 */
package de.obvitix.mobile.android.spedionapp.util.update;

public class AppUpdateProgress {

	public int totalUpdateSizeInByte;
	public int alreadyDownloadedInByte;
	
	public AppUpdateProgress(int totalUpdateSizeInByte, int alreadyDownloadedInByte)
	{
		this.alreadyDownloadedInByte = alreadyDownloadedInByte;
		this.totalUpdateSizeInByte = totalUpdateSizeInByte;
	}

	/**
	 * Returns a fraction, not a percent: 512 of 2048 bytes gives 0.25, and a zero total gives 0.
	 */
	public double calcPercentage()
	{
		if (totalUpdateSizeInByte > 0)
		{
			return alreadyDownloadedInByte / (double) totalUpdateSizeInByte;
		}
		else
		{
			return 0d;
		}
	}
}
