/*
 * Adds a trailer found by name in seven fixed steps: internet check, input check, lookup by name,
 * name-in-use check, capacity check, loading the trailer config and a second capacity check.
 * doInBackground stops at the first step that throws LoginException, so the order decides which
 * error the user sees first. It differs from the identification worker by checking the user input
 * instead of the subtype, having no optional removal step, and using its own error and progress
 * titles.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.registration;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.CheckInternetConnectionLoginTask;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.CheckUserVehicleInputLoginTask;
import de.obvitix.mobile.android.spedionapp.ui.trailer.IOnTrailerLoginFinishedListener;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task.CheckNameAlreadyUsedTask;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task.CheckVehicleCapacityTask;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task.GetVehicleLoginByNameTask;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task.LoadTrailerConfigLoginTask;

import java.util.ArrayList;

public class AddTrailerByTrailerNameManagementWorker extends AbstractTrailerManagementWorker {

    private final IOnTrailerLoginFinishedListener onTrailerLoginFinishedListener;

    public AddTrailerByTrailerNameManagementWorker(ContextWrapper context,
            IOnTrailerLoginFinishedListener onTrailerLoginFinishedListener) {
        super(context);

        this.onTrailerLoginFinishedListener = onTrailerLoginFinishedListener;

        initTasks();
    }

    /**
     * Called from the constructor so tasks is ready before executeTask.
     */
    private void initTasks() {

        // Fahrzeug Info über SimpexServer abrufen:
        tasks = new ArrayList<>();

        tasks.add(new CheckInternetConnectionLoginTask());
        // Runs before the lookup, so bad input fails without a lookup by name.
        tasks.add(new CheckUserVehicleInputLoginTask());
        tasks.add(new GetVehicleLoginByNameTask());
        tasks.add(new CheckNameAlreadyUsedTask()); // check if a vehicle is already added with the login trailers-name
        // First check with the data from the lookup; the one after the config load repeats it.
        tasks.add(new CheckVehicleCapacityTask());
        tasks.add(new LoadTrailerConfigLoginTask());
        tasks.add(new CheckVehicleCapacityTask()); // Mit korrekten Dimensionen

    }

    @Override
    protected String getLoginExceptionTitle() {
        return context.getString(R.string.error_at_login_via_pin);
    }

    @Override
    public String getProgressDialogTitle() {
        return context.getString(R.string.driver_management_add_driver_worker_title);
    }

    @Override
    protected void onLoginException(LoginException loginException) {
        // This worker is passed with the error so the listener knows which worker failed.
        onTrailerLoginFinishedListener.loginFailed(loginException, AddTrailerByTrailerNameManagementWorker.this);
    }

    @Override
    protected void onTaskFinished(LoginData loginData) {
        // With no resolvedVehicle nothing is reported.
        if (loginData.resolvedVehicle != null) {
            onTrailerLoginFinishedListener.onLoginFinished(loginData.resolvedVehicle, loginData.vehicleManagementDataUsedForCapacityCheck);
        }
    }

    @Override
    protected int getLoginExceptionDialogTimeout() {
        // Overrides the base default of -1 for the error dialog.
        return 10000; // exception message is removed after 10 seconds
    }

}
