/*
 * Callback for a driver change: the new and previous driver on success, or the exception and the
 * originating worker on failure.
 */
package de.obvitix.mobile.android.spedionapp.ui.driver;

import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;

public interface IOnDriverChangeFinishedListener
{
	void onDriverChangeFinished(Driver newDriver, Driver previousDriver);

	void loginFailed(LoginException e, AbstractDriverManagementWorker worker);
}
