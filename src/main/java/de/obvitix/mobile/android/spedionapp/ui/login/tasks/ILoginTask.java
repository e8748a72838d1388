/*
 * Contract for one step of the login sequence: doTask performs the step against the shared
 * LoginData and may report progress, getShortDescription gives its display label, and cancel asks
 * it to stop.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.RetryLoginException;

public interface ILoginTask {
    void doTask(LoginData data, ContextWrapper contextWrapper, IProgressUpdater updater) throws LoginException, RetryLoginException;
    String getShortDescription(ContextWrapper contextWrapper);
    void cancel();
}
