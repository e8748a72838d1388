/*
 * Checks, once its timer finishes, whether the device is connected to the Wi-Fi network stored as
 * the main setting, and exposes that stored SSID as a display value. The result is Ok only for an
 * exact match with the quote-stripped current SSID. Otherwise it is Failure, with a warning that
 * names the other network or says none is connected.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.wifi;

import android.content.ContextWrapper;
import android.net.wifi.WifiInfo;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionSetting;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractTimerBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;
import de.obvitix.mobile.android.spedionapp.util.wifi.WifiNetworkHelper;
import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;

import java.util.LinkedHashMap;

public class WifiConnectionMainTest extends AbstractTimerBasedWorkshopTest {
    private static final long serialVersionUID = 4702234010442026326L;

    public WifiConnectionMainTest(final int titleID, final ContextWrapper context, final ITimeoutHelper timeoutHelper) {
        super(titleID, timeoutHelper, 1000, context);
    }

    private WifiConnectionSetting getMainSetting(final ContextWrapper context) {
        return WifiConnectionSetting.loadMainWifiSetting(context);
    }

    @Override
    public LinkedHashMap<String, String> getValues() {
        LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
        final WifiConnectionSetting mainSetting = getMainSetting(getContext());
        String mainWifiSSID = "Not defined";
        if (mainSetting != null && mainSetting.getSSID() != null) {
            mainWifiSSID = mainSetting.getSSID();
        }
        result.put(getContext().getString(R.string.workshop_test_cat_truckbox_wifi_ssid), mainWifiSSID);
        return result;
    }

    @Override
    protected void onTimerFinished() {
        if (WifiNetworkHelper.getWifiManager(getContext()).isWifiEnabled()) {
            final WifiInfo info = WifiNetworkHelper.getWifiManager(getContext()).getConnectionInfo();

            final WifiConnectionSetting mainSetting = getMainSetting(getContext());

            // Example: a reported SSID of "\"Home\"" with main SSID "Home" matches and gives Ok.
            // An empty reported SSID is not special-cased here; it fails the comparison and then
            // reaches the not-connected branch through the length check below.
            if (info == null || info.getSSID() == null || mainSetting == null || mainSetting.getSSID() == null || !mainSetting.getSSID().equals(info.getSSID().replace("\"", ""))) {
                // Separates connected-elsewhere from not-connected: a reported SSID of "\"Guest\""
                // yields the connected-other label followed by " Guest".
                if (info != null && info.getSSID() != null && info.getSSID().length() > 0) {
                    setStateAndNotifyOnChange(WorkshopTestState.Failure);
                    setWarning(getContext().getString(R.string.lbl_pritalia_test_wifi_connection_main_connected_other) + " " + info.getSSID().replace("\"", ""));
                } else {
                    setStateAndNotifyOnChange(WorkshopTestState.Failure);
                    setWarning(getContext().getString(R.string.lbl_pritalia_test_wifi_connection_main_not_connected));
                }
            } else {
                setStateAndNotifyOnChange(WorkshopTestState.Ok);
                setWarning(null);
            }
        } else {
            // Wi-Fi switched off fails with no warning text, leaving that message to
            // WifiEnabledTest.
            setStateAndNotifyOnChange(WorkshopTestState.Failure);
            setWarning(null);
        }
    }
}
