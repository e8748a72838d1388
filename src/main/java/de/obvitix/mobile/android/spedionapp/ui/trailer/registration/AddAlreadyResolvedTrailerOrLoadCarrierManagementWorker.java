/*
 * Checks a vehicle in two steps, capacity then whether its name is already in use, with no lookup
 * step, and reports the result to the trailer login listener. A failing step goes to loginFailed
 * together with this worker. Success calls onLoginFinished only when LoginData holds a
 * resolvedVehicle, and exceptions from that call are logged and swallowed.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.registration;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.trailer.IOnTrailerLoginFinishedListener;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task.CheckNameAlreadyUsedTask;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task.CheckVehicleCapacityTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;

public class AddAlreadyResolvedTrailerOrLoadCarrierManagementWorker extends AbstractTrailerManagementWorker {

    private final IOnTrailerLoginFinishedListener onTrailerLoginFinishedListener;

    public AddAlreadyResolvedTrailerOrLoadCarrierManagementWorker(ContextWrapper context,
            IOnTrailerLoginFinishedListener onTrailerLoginFinishedListener) {
        super(context);

        this.onTrailerLoginFinishedListener = onTrailerLoginFinishedListener;

        initTasks();
    }

    /**
     * Called from the constructor, so tasks is filled before executeTask can run; a failed
     * capacity check stops the run before the name check.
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
        // Passes this worker along with the error so the listener knows which worker failed.
        onTrailerLoginFinishedListener.loginFailed(loginException, AddAlreadyResolvedTrailerOrLoadCarrierManagementWorker.this);
    }

    @Override
    protected void onTaskFinished(LoginData loginData) {
        // With no resolvedVehicle nothing is reported; catching here lets onPostExecute still
        // clear the data and close the dialog.
        if (loginData.resolvedVehicle != null) {
            try {
                onTrailerLoginFinishedListener.onLoginFinished(loginData.resolvedVehicle, loginData.vehicleManagementDataUsedForCapacityCheck);
            } catch (Exception ex) {
                LogEx.e(ex);
            }
        }
    }

    @Override
    protected int getLoginExceptionDialogTimeout() {
        // Overrides the base default of -1 for the error dialog.
        return 10000; // exception message is removed after 10 seconds
    }

}
