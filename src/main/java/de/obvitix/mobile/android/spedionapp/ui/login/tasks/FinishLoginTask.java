/*
 * Completes a driver login. It requires vehicle, driver and customer records in preferences, then
 * calls addCustomer and addVehicleId on the application instance. It marks the user signed in and
 * sets the exit action to the dashboard. Last, it waits through the inherited
 * waitUntilAllMessagesSendToService.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Customer;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.ui.login.IDataServiceProviderAccessor;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginExitAction;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class FinishLoginTask extends AbstractLoginTask{

    IDataServiceProviderAccessor dataServiceProviderAccessor;

    public FinishLoginTask(IDataServiceProviderAccessor dataServiceProviderAccessor) {
        this.dataServiceProviderAccessor = dataServiceProviderAccessor;
    }

    /**
     * Valid only when all three records load non-null. Otherwise a report such as "Vehicle=true;
     * Driver=false; Customer=true" is sent to CrashHandler as an exception.
     */
    private boolean isLoginValid(ContextWrapper contextWrapper) {
        boolean isLoginValid = false;
        Vehicle vehicle = Vehicle.loadFromPreference(contextWrapper);
        Driver driver = Driver.loadFromPreference(contextWrapper);
        Customer customer = Customer.loadFromPreference(contextWrapper);

        if(vehicle != null && driver != null && customer != null) {
            isLoginValid = true;
        }

        if(!isLoginValid) {
            String message = "FinishLoginTask Login is not valid." +
                " Vehicle="+ (vehicle !=null) + "; Driver="+(driver !=null) + "; Customer="+(customer !=null);
            CrashHandler.getInstance().logException(new Exception(message));
        }
        return isLoginValid;
    }

    @Override
    public void doTask(LoginData data, ContextWrapper context, IProgressUpdater updater) throws LoginException {
        // Checked first, so an invalid login throws before any preference is changed.
        if(!isLoginValid(context)) {
            throw new LoginException(context.getString(R.string.login_check_login_is_not_valid));
        }

        try {
            ExtendedObvitixApplication.getInstance().addCustomer();
            ExtendedObvitixApplication.getInstance().addVehicleId();
        } catch (Exception ex) {
            LogEx.e(ex);
        }

        // SIGNEDIN is set to true and the action chooser flag is reset before the exit action is
        // chosen.
        PrefsHelper.savePref(context, "SIGNEDIN", "true");
        PrefsHelper.savePref(context, "ACTION_CHOOSER_CURRENTLY_IN_USE", "false");
        data.loginExitAction = LoginExitAction.ShowDashBoard;

        // Runs last, so the task returns only after this wait, with SIGNEDIN already stored.
        waitUntilAllMessagesSendToService(dataServiceProviderAccessor);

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
