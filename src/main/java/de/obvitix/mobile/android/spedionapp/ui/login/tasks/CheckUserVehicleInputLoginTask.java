/*
 * Fails the login when neither the NFC-read vehicle PIN nor the entered one passes
 * isValidUserInput.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;

public class CheckUserVehicleInputLoginTask extends AbstractLoginTask {

    @Override
    public void doTask(LoginData data, ContextWrapper contextWrapper, IProgressUpdater updater) throws LoginException {
        // Runs before the check, so validation sees the values as adjusted by fixUserInputString.
        fixUserInputString(data);

        // Either source alone is enough; the localized wrong-vehicle error is thrown only when
        // both fail.
        if(!isValidUserInput(data.nfcVehiclePin) && !isValidUserInput(data.enteredVehiclePin))
        {
            throw new LoginException(contextWrapper.getString(R.string.lbl_login_error_text_wrong_vehicle));
        }
    }

    @Override
    public String getShortDescription(ContextWrapper contextWrapper) {
        return contextWrapper.getString(R.string.lbl_login_task_ckeck_vehicle_pin);
    }

    @Override
    public void cancel() {
        // nothing to cancel
    }

}
