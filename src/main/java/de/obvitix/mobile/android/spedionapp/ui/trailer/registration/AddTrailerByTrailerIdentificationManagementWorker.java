/*
 * Adds a trailer or load carrier found by its identification, using the longest step list of these
 * workers: internet check, lookup by identification, subtype check, name-in-use check, an optional
 * removal of manually added trailers, a capacity check, loading the trailer config and a second
 * capacity check. The optional step is chosen once in the constructor, so the run has 8 steps with
 * it and 7 without. Errors go to loginFailed with this worker; success is reported only when
 * LoginData holds a resolvedVehicle.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.registration;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.CheckInternetConnectionLoginTask;
import de.obvitix.mobile.android.spedionapp.ui.trailer.IOnTrailerLoginFinishedListener;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task.CheckNameAlreadyUsedTask;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task.CheckVehicleCapacityTask;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task.CheckVehicleSubtypeAllowedTask;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task.GetVehicleLoginByIdentificationTask;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task.LoadTrailerConfigLoginTask;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task.RemoveManuallyAddedTrailerTask;

import java.util.ArrayList;

public class AddTrailerByTrailerIdentificationManagementWorker extends AbstractTrailerManagementWorker {

    private final IOnTrailerLoginFinishedListener onTrailerLoginFinishedListener;
    /**
     * Used only to build RemoveManuallyAddedTrailerTask.
     */
    private IBundlePublisher bundlePublisher;
    /**
     * Read once by initTasks; it decides whether the removal step is in the list.
     */
    private final boolean overrideManuallyAddedTrailers;

    public AddTrailerByTrailerIdentificationManagementWorker(ContextWrapper context,
            IOnTrailerLoginFinishedListener onTrailerLoginFinishedListener,
            boolean overrideManuallyAddedTrailers, IBundlePublisher bundlePublisher) {
        super(context);

        this.onTrailerLoginFinishedListener = onTrailerLoginFinishedListener;
        this.overrideManuallyAddedTrailers = overrideManuallyAddedTrailers;
        this.bundlePublisher = bundlePublisher;

        // Must run after both fields are set, because initTasks reads them.
        initTasks();
    }

    private void initTasks() {

        // Fahrzeug Info über SimpexServer abrufen:
        tasks = new ArrayList<>();

        // check Internet connection
        tasks.add(new CheckInternetConnectionLoginTask());

        // Check SimpexServer for Trailer and LoadCarrier by identification
        tasks.add(new GetVehicleLoginByIdentificationTask());

        // Runs after the lookup and before any capacity check, so a refused subtype stops the run
        // early.
        tasks.add(new CheckVehicleSubtypeAllowedTask());

        tasks.add(new CheckNameAlreadyUsedTask()); // check if a vehicle is already added with the login trailers-name

        // The extra step moves every later step up by one index, which matters for a LoginData
        // resumed by currentStep.
        if (overrideManuallyAddedTrailers) {
            tasks.add(new RemoveManuallyAddedTrailerTask(bundlePublisher, context));
        }

        // Checked here with the data from the lookup, and again after the config load below.
        tasks.add(new CheckVehicleCapacityTask());

        tasks.add(new LoadTrailerConfigLoginTask());

        tasks.add(new CheckVehicleCapacityTask()); // Mit korrekten Dimensionen

    }

    @Override
    protected String getLoginExceptionTitle() {
        return context.getString(R.string.error_at_login_via_trailer_id);
    }

    @Override
    public String getProgressDialogTitle() {
        return context.getString(R.string.login_trailer_or_loadcarrier);
    }

    @Override
    protected void onLoginException(LoginException loginException) {
        // This worker is passed with the error so the listener knows which worker failed.
        onTrailerLoginFinishedListener.loginFailed(loginException, AddTrailerByTrailerIdentificationManagementWorker.this);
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
