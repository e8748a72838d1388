/*
 * Stops the login with an error when DeviceInfoHelper returns no unique device ID.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

public class DeviceIdentificationCheckLoginTask extends AbstractLoginTask {

    @Override
    public void doTask(LoginData data, ContextWrapper contextWrapper, IProgressUpdater updater) throws LoginException {
        String deviceId = DeviceInfoHelper.getUniqueDeviceID(contextWrapper);
        // Only null fails; any returned string, even an empty one, passes. The error text comes
        // from the resource through CompanyBrandingHelper.replaceAppName.
        if (deviceId == null) {
            throw new LoginException(CompanyBrandingHelper.replaceAppName(contextWrapper, R.string.login_check_device_id_is_null_error));
        }
    }

    @Override
    public String getShortDescription(ContextWrapper contextWrapper) {
        return contextWrapper.getString(R.string.login_check_device_id_desc);
    }

    @Override
    public void cancel() {
        // nothing to cancel
    }
}
