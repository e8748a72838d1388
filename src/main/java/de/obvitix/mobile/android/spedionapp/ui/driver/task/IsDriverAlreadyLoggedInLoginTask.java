/*
 * Rejects an entered PIN that already belongs to the stored driver or to any stored co-driver. It
 * throws a LoginException whose message names which role matched. Otherwise it returns without
 * changing anything and makes no network calls.
 */
package de.obvitix.mobile.android.spedionapp.ui.driver.task;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.CoDrivers;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.AbstractLoginTask;

public class IsDriverAlreadyLoggedInLoginTask extends AbstractLoginTask {
	
	@Override
	public void doTask(LoginData loginData, ContextWrapper contextWrapper, IProgressUpdater updater) throws LoginException {
		Driver currentDriver = Driver.loadFromPreference(contextWrapper) ;

		String pin = loginData.enteredDriverPin;
		
		// The stored PIN is the receiver of equals, so a null entered PIN simply fails to match.
		// The driver is checked first, so a PIN found in both places reports the driver message.
		if(currentDriver.Pin.equals(pin)){
			throw new LoginException(contextWrapper.getString(R.string.driver_management_error_is_already_loggin_as_driver));
		} else {
			CoDrivers coDriver = CoDrivers.loadFromPreference(contextWrapper) ;

			// The first co-driver with a matching PIN ends the check.
			for(Driver driver : coDriver.getAll()) {
				if(driver.Pin.equals(pin)) {
					throw new LoginException(contextWrapper.getString(R.string.driver_management_error_is_already_loggin_as_co_driver));
				}
			}
		}
	}

	@Override
	public void cancel() {
		// do nothing
		
	}

	@Override
	public String getShortDescription(ContextWrapper contextWrapper) {
		return contextWrapper.getString(R.string.driver_management_task_desc_is_driver_already_logged_in);
	}
}
