/*
 * UI callback for a driver login: success, or failure with message, exception and button value.
 */
package de.obvitix.mobile.android.spedionapp.ui.driver;

import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;

public interface IDriverManagementLoginUIListener
{
	public void onLoginFinished();

	public void onLoginFailed(int message, LoginException loginException, int buttonClick);
}
