/*
 * Checks, once its timer finishes, whether the device is on an accepted Wi-Fi network. The stored
 * main network counts as Ok, and so does any network listed in the fallback settings, which are
 * kept as XML in preferences. The result is published through setStateAndNotifyOnChange plus a
 * warning text. That text names the current network or, when none is connected, lists networks
 * from a scan. Both settings are reloaded on every timer run, so changed preferences take effect
 * without rebuilding the test.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.wifi;

import android.content.ContextWrapper;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionSetting;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionSettingList;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractTimerBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.wifi.WifiNetworkHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;

public class WifiConnectionFallbackTest extends AbstractTimerBasedWorkshopTest {
    private static final long serialVersionUID = 7700900657666956136L;

    public WifiConnectionFallbackTest(final int titleID, final ContextWrapper context, final ITimeoutHelper timeoutHelper) {
        // 1000 is handed to the timer base class as the wait before onTimerFinished runs, the same
        // value the other Wi-Fi tests here use.
        super(titleID, timeoutHelper, 1000, context);
    }

    /**
     * Returns null when the preference is missing, empty or fails to deserialize; the exception is
     * only logged, so malformed XML makes the test behave as if no fallback networks exist.
     */
    private WifiConnectionSettingList getFallbackWifiConnectionSettingList(final ContextWrapper context) {
        String fallbackSettingsXml = PrefsHelper.loadPref(context, "WIFI_CONNECTION_FALL_BACK_SETTINGS");
        if (fallbackSettingsXml != null && !fallbackSettingsXml.equals("")) {
            try {
                return (WifiConnectionSettingList) SimpleXMLSerializer.deserializeFromString(WifiConnectionSettingList.class, fallbackSettingsXml);
            } catch (Exception e) {
                LogEx.e(e);
            }
        }
        return null;
    }

    private WifiConnectionSetting getMainSetting(final ContextWrapper context) {
        return WifiConnectionSetting.loadMainWifiSetting(context);
    }

    @Override
    protected void onTimerFinished() {
        if (WifiNetworkHelper.getWifiManager(getContext()).isWifiEnabled()) {
            final WifiInfo info = WifiNetworkHelper.getWifiManager(getContext()).getConnectionInfo();

            final WifiConnectionSetting mainSetting = getMainSetting(getContext());
            final WifiConnectionSettingList settingList = getFallbackWifiConnectionSettingList(getContext());
            // WifiInfo can return the SSID wrapped in double quotes, so quotes are stripped before
            // comparing with stored SSIDs; a null or empty SSID is treated as not connected
            // (null).
            String currentConnectedSSID = (info != null && info.getSSID() != null && info.getSSID().length() > 0) ? info.getSSID().replace("\"", "") : null;

            // A missing connection, main setting or main SSID, or a mismatch, falls through to the
            // fallback checks; only an exact, case-sensitive match with the main SSID reaches the
            // Ok branch at the bottom.
            if (currentConnectedSSID == null || mainSetting == null || mainSetting.getSSID() == null || !mainSetting.getSSID().equals(currentConnectedSSID)) {
                // Example: connected to "Depot" with "Depot" in the fallback list gives Ok with
                // the connected-fallback text; connected to "Cafe", not in the list, gives Failure
                // naming "Cafe".
                if (currentConnectedSSID == null || settingList == null || !settingList.hasSettingForSSID(currentConnectedSSID)) {
                    if (currentConnectedSSID == null) {
                        setStateAndNotifyOnChange(WorkshopTestState.Failure);
                        final StringBuilder sb = new StringBuilder();
                        sb.append(getContext().getString(R.string.lbl_pritalia_test_wifi_connection_fallback_available));
                        // startScan only requests a scan; getScanResults is read straight away and
                        // returns whatever results the system already holds, so the list may be
                        // old or empty.
                        WifiNetworkHelper.getWifiManager(getContext()).startScan();
                        for (final ScanResult result : WifiNetworkHelper.getWifiManager(getContext()).getScanResults()) {
                            if (result.SSID != null) {
                                // Each found SSID is trimmed and followed by a newline.
                                sb.append(result.SSID.trim() + "\n");
                            }
                        }
                        setWarning(sb.toString());
                    } else {
                        setStateAndNotifyOnChange(WorkshopTestState.Failure);
                        setWarning(getContext().getString(R.string.lbl_pritalia_test_wifi_connection_fallback_connected_other) + " " + currentConnectedSSID);
                    }
                } else {
                    setStateAndNotifyOnChange(WorkshopTestState.Ok);
                    setWarning(getContext().getString(R.string.lbl_pritalia_test_wifi_connection_fallback_connected) + " " + currentConnectedSSID);
                }
            } else {
                setStateAndNotifyOnChange(WorkshopTestState.Ok);
                setWarning(null);
            }
        } else {
            // With Wi-Fi switched off the test fails without a warning text; WifiEnabledTest in
            // the same category reports that case.
            setStateAndNotifyOnChange(WorkshopTestState.Failure);
            setWarning(null);
        }
    }
}
