/*
 * Runs the same two checks as the already-resolved worker, capacity then name in use, with no
 * lookup step, and reports to the trailer login listener. Errors go to loginFailed with this
 * worker. Unlike the other workers, onTaskFinished calls onLoginFinished with no null check on
 * resolvedVehicle and no exception handling, so a null vehicle reaches the listener.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.registration;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.trailer.IOnTrailerLoginFinishedListener;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task.CheckNameAlreadyUsedTask;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task.CheckVehicleCapacityTask;

import java.util.ArrayList;

public class AddTrailerByFreeTextManagementWorker extends AbstractTrailerManagementWorker {

    private final IOnTrailerLoginFinishedListener onTrailerLoginFinishedListener;

    public AddTrailerByFreeTextManagementWorker(ContextWrapper context, IOnTrailerLoginFinishedListener onTrailerLoginFinishedListener) {
        super(context);

        this.onTrailerLoginFinishedListener = onTrailerLoginFinishedListener;

        initTasks();
    }

    /**
     * Called from the constructor so tasks is ready before the first run.
     */
    private void initTasks() {

        tasks = new ArrayList<>();

        tasks.add(new CheckVehicleCapacityTask());
        tasks.add(new CheckNameAlreadyUsedTask());

    }

    @Override
    protected String getLoginExceptionTitle() {
        return context.getString(R.string.error_at_login_trailer_general);
    }

    @Override
    public String getProgressDialogTitle() {
        return context.getString(R.string.login_trailer_or_loadcarrier);
    }

    @Override
    protected void onLoginException(LoginException loginException) {
        // This worker is passed with the error so the listener can tell which worker failed.
        onTrailerLoginFinishedListener.loginFailed(loginException, AddTrailerByFreeTextManagementWorker.this);
    }

    @Override
    protected int getLoginExceptionDialogTimeout() {
        // Overrides the base default of -1 for the error dialog.
        return 10000; // exception message is removed after 10 seconds
    }

    @Override
    protected void onTaskFinished(LoginData loginData) {
        // An exception thrown by the listener is not caught here and leaves onPostExecute before
        // loginData is cleared and the dialog is closed.
        onTrailerLoginFinishedListener.onLoginFinished(loginData.resolvedVehicle, loginData.vehicleManagementDataUsedForCapacityCheck);
    }
}
