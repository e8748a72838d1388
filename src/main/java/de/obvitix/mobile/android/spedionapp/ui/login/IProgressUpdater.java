/*
 * Callback that receives a LoginProgress snapshot each refresh.
 */
package de.obvitix.mobile.android.spedionapp.ui.login;

public interface IProgressUpdater {

	public void refresh(LoginProgress loginProgress);
}
