/*
 * Stops login with a LoginException when the FMS manager is WiFi based but the device lacks the
 * extended WiFi API. The one exception is a boolean preference that allows it, in which case only
 * an error log entry is written. The exception message is a string resource with the app name
 * substituted by the branding helper.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerFactory;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.wifi.extended.ExtendedWifiAPIFactory;

public class WiFiManagerConfigCheck {

    /**
     * Returns normally without reading the preference when WiFi-based FMS is off or the extended
     * API is available, because the && short-circuits.
     */
    public void checkWiFiManagerConfig(ContextWrapper contextWrapper) throws LoginException {

        // Login abbrechen, wenn WiFi FMS ohne Knox Extended WiFi API verwendet wird, außer es ist per Einstellung erlaubt
        FmsManagerFactory manif = new FmsManagerFactory(contextWrapper);
        if(manif.isWifiBasedEnabled() && !ExtendedWifiAPIFactory.isAvailableOnDevice(contextWrapper)) {
            // When the preference loads as false, login stops here; when it loads as true, the
            // else branch only logs.
            if(!PrefsHelper.loadBooleanPref(contextWrapper, "FMS_MANAGER_WIFI_LOGIN_ALLOWED_WITHOUT_EXTENDED_WIFI_API")) {
                String exceptionMessage = CompanyBrandingHelper.replaceAppName(contextWrapper, R.string.login_exception_wifi_manager_without_knox);
                throw new LoginException(exceptionMessage);
            } else {
                LogEx.e("Vehicle is using WiFi FmsManager without Extended Wifi API, this is not recommended!");
            }
        }
    }

}
