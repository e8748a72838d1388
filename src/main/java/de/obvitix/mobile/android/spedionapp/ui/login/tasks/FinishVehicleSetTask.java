/*
 * Ends a vehicle-only step. It stores the resolved vehicle in preferences when one exists and sets
 * the exit action to the vehicle login screen. It then waits through the inherited
 * waitUntilAllMessagesSendToService before logging completion.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.ui.login.IDataServiceProviderAccessor;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginExitAction;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class FinishVehicleSetTask extends AbstractLoginTask {
    IDataServiceProviderAccessor dataServiceProviderAccessor;

    public FinishVehicleSetTask(IDataServiceProviderAccessor dataServiceProviderAccessor) {
        this.dataServiceProviderAccessor = dataServiceProviderAccessor;
    }

    @Override
    public void doTask(LoginData data, ContextWrapper contextWrapper, IProgressUpdater updater) {
        Vehicle vehicle = data.resolvedVehicle;
        // A null resolved vehicle is skipped without error; the exit action is set either way.
        if(vehicle != null) {
            vehicle.saveAsPreference(contextWrapper);
        }
        data.loginExitAction = LoginExitAction.ShowVehicleLogin;
        // The finish log line is written only after this wait returns.
        waitUntilAllMessagesSendToService(dataServiceProviderAccessor);
        LogEx.d("Login finished");
    }

    @Override
    public String getShortDescription(ContextWrapper contextWrapper) {
        return contextWrapper.getString(R.string.lbl_login_task_finish);
    }

    @Override
    public void cancel() {
        // nothing to cancel
    }
}
