/*
 * Callback for adding a co-driver: onLoginFinished gets the new driver and its LoginData;
 * loginFailed gets the exception and the worker that raised it.
 */
package de.obvitix.mobile.android.spedionapp.ui.driver;

import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;

public interface IOnCoDriverLoginFinishedListener
{
	void onLoginFinished(Driver newDriver, LoginData loginData);

	void loginFailed(LoginException e, AbstractDriverManagementWorker worker);
}
