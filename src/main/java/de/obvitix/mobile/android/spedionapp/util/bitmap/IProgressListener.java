package de.obvitix.mobile.android.spedionapp.util.bitmap;

/**
 * Callback that reports progress as an actual value out of a maximum.
 */
public interface IProgressListener
{
	/**
	 * Notifies the listener about some progress.
	 * 
	 * @param actual
	 *            the current progress value.
	 * @param max
	 *            the maximum progress value.
	 */
	public void onProgressUpdate(int actual, int max);
}
