/*
 * Login step that only signals the user by playing a sound resource. Its cancel does nothing.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.util.audio.MediaPlayerHelper;

public class AutomaticLoginSignalisationLoginTask extends AbstractLoginTask {
	@Override
	public void cancel() {
	}

	@Override
	public void doTask(LoginData loginData, ContextWrapper contextWrapper, IProgressUpdater progressUpdater) {
		MediaPlayerHelper.playSound(R.raw.tejat_new, contextWrapper);
	}

	@Override
	public String getShortDescription(ContextWrapper contextWrapper) {
		// Returns a fixed literal rather than a string resource, so this label is not localized.
		return "Benachrichtigung";
	}
}
