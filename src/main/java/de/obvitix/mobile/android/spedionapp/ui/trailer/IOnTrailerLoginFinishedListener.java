/*
 * Callback pair for a trailer login. On success it receives the resulting vehicle with the
 * management data; on failure it receives the login exception together with the worker involved.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer;

import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.AbstractTrailerManagementWorker;

public interface IOnTrailerLoginFinishedListener {
    void onLoginFinished(Vehicle vehicle, VehicleManagementData data);
    void loginFailed(LoginException e, AbstractTrailerManagementWorker abstractTrailerManagementWorker);
}
