/*
 * Callback receiving each download progress change of an update.
 */
package de.obvitix.mobile.android.spedionapp.util.update;

public interface IAppUpdateProgressListener {

	public void onAppUpdateProgressChange(final AppUpdateProgress currentProgress);
	
}
