/*
 * Login step that runs TimeCheck when the TIMECHECK_ENABLED preference is set. If the result state
 * is WRONG, it opens TimeChangeActivity with the time info and aborts the login with a
 * LoginException.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.device.time.TimeCheck;
import de.obvitix.mobile.android.spedionapp.service.device.time.TimeCheckResult;
import de.obvitix.mobile.android.spedionapp.service.device.time.TimeCheckState;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.TimeChangeActivity;

public class CheckDeviceTimeLoginTask extends AbstractLoginTask {
	/**
	 * Attempts beyond this count skip the time check.
	 */
	private final int MAXIMUM_NUMBER_OF_TRIES = 10;

	@Override
	public void cancel() {
	}

	@Override
	public void doTask(LoginData loginData, ContextWrapper contextWrapper, IProgressUpdater progressUpdater) throws LoginException {
		LogEx.v("TimeCheck: Versuch: " + loginData.nrOfLoginTry + "/" + MAXIMUM_NUMBER_OF_TRIES);
		// The check runs only while nrOfLoginTry is at most 10; at 11 it is skipped, so login can
		// proceed. A null result, or any state other than WRONG, lets the step pass.
		if (PrefsHelper.loadBooleanPref(contextWrapper, "TIMECHECK_ENABLED")
				&& loginData.nrOfLoginTry <= MAXIMUM_NUMBER_OF_TRIES) {
			LogEx.v("LoginTimeCheck");
			TimeCheckResult timeCheckResult = new TimeCheck().run(contextWrapper);
			if (timeCheckResult != null && timeCheckResult.getState() == TimeCheckState.WRONG) {

				Intent intent = new Intent();
				// NEW_TASK is required when starting an activity from a context that is not an
				// Activity. SINGLE_TOP reuses an instance that is already on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(contextWrapper, TimeChangeActivity.class);
				intent.putExtra("TimeInfos", timeCheckResult.getTimeinfo());
				contextWrapper.startActivity(intent);
				// Thrown after the activity starts, so the login stops while the user corrects the
				// time.
				throw new LoginException(contextWrapper.getString(R.string.lbl_time_login_text));

			}
			LogEx.i("TimeCheck done - Result= " + (timeCheckResult != null ? timeCheckResult.getState() : "null"));
		}
	}

	@Override
	public String getShortDescription(ContextWrapper contextWrapper) {
		return contextWrapper.getString(R.string.lbl_time_login_short_description);
	}
}
