/*
 * Unlocks internet access through the truckbox web interface at a fixed local address. When the
 * preference enables it, start creates the HTTP connector with optional Basic auth and registers
 * this object as a Wi-Fi listener. Each connection to the main Wi-Fi posts an unlock attempt to a
 * background handler thread. That attempt first checks access and, only if the check fails,
 * fetches an access token over REST and POSTs it to the box. getState runs the same check on the
 * caller's thread. Outcomes are written to a dedicated unlock log file.
 */
package de.obvitix.mobile.android.spedionapp.service.device.wifi.truckbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.IWifiConnectionListener;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionManager;
import de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan.HttpConnector;
import de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan.HttpConnectorResult;
import de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan.HttpQuery;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.wifi.TruckboxWifiAccessToken;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class TruckboxWifiUnlockTool implements IWifiConnectionListener {

    private final ContextWrapper contextWrapper;
    private final WifiConnectionManager wifiConnectionManager;
    private final SeperateThreadHandler seperateThreadHandler = new SeperateThreadHandler("UnlockTruckInternetConnection");
    /**
     * Null until start() runs with the feature enabled; both request methods do nothing while it
     * is null.
     */
    private HttpConnector httpConnector;

    public TruckboxWifiUnlockTool(ContextWrapper contextWrapper, WifiConnectionManager wifiConnectionManager) {
        this.contextWrapper = contextWrapper;
        this.wifiConnectionManager = wifiConnectionManager;
    }

    /**
     * Runs on the handler thread; the token fetch and POST are skipped whenever the check already
     * reports access.
     */
    private void UnlockTruckInternetConnection() {
        if (httpConnector != null) {

            if (!isInternetAccessAllowed()) {
                try {
                    TruckboxWifiAccessToken ConnectionParameter = RestfulSimpexClient.createClient(contextWrapper).getTruckboxWifiAccessToken();

                    HttpQuery query = new HttpQuery("UnlockWifiInternetConnection");
                    query.setPath("auth.fcgi");

                    query.addParameter("op", "request-wifi-access");

                    query.setRequestMode("POST");

                    // The token goes in the form body under the wifi-access-token field, matching
                    // the urlencoded content type set next.
                    query.setBody("wifi-access-token=" + ConnectionParameter.Token);
                    query.setContentType("application/x-www-form-urlencoded");

                    HttpConnectorResult result = new HttpConnectorResult();
                    // The return value is treated as an error flag: false logs success, true logs
                    // the HTTP status left in result.
                    boolean error = httpConnector.doSingleRequest(query, result);

                    if (!error) {
                        addLog("Unlock to internet worked.");
                    } else {
                        addLog("Unlock to internet failed: " + result.statusCode);
                    }
                } catch (RestfulSimpexException ex) {
                    // Only a failed token fetch is caught here; the unlock request is not
                    // attempted without a token.
                    addLog("Failed to load access token - " + ex.getMessage());
                    LogEx.e(ex);
                }
            }
        }
    }

    private void addLog(String text) {
        LogEx.v(text);
        LogFileWriter.writeLog(text, "TruckboxWifiUnlockLog.txt");
    }

    /**
     * Only HTTP 200 counts as allowed. Any other status, a missing connector or any exception
     * yields false, which makes UnlockTruckInternetConnection go on to unlock.
     */
    private boolean isInternetAccessAllowed() {

        try {
            if (httpConnector != null) {
                HttpQuery query = new HttpQuery("CheckWifiInternetConnection");
                query.setPath("auth.fcgi");

                query.addParameter("op", "check-wifi-access");

                HttpConnectorResult result = new HttpConnectorResult();
                // The return value is ignored here; the status code alone decides the outcome.
                httpConnector.doSingleRequest(query, result);

                LogEx.v("UnlockTruckInternetConnection - check - status: " + result.statusCode);

                if (result.statusCode == 200) {
                    LogEx.v("Access to internet allowed");
                    return true;
                } else {
                    addLog("Access to internet forbidden. We need to unlock.");
                }
            }
        } catch (Exception ex) {
            addLog("Failed to check truckbox internet connection - " + ex.getMessage());
            LogEx.e(ex);
        }

        return false;
    }

    /**
     * Blocks on an HTTP check only when enabled and connected to the main Wi-Fi; otherwise it
     * answers from the preference and the connection state alone.
     */
    public TruckboxWifiUnlockState getState() {
        if (isEnabled()) {
            if (wifiConnectionManager.isConnectedToMainWifi()) {
                return isInternetAccessAllowed() ? TruckboxWifiUnlockState.InternetAccessAllowed : TruckboxWifiUnlockState.InternetAccessForbidden;
            } else {
                return TruckboxWifiUnlockState.NotConnectedToMainTruckboxWifi;
            }
        } else {
            return TruckboxWifiUnlockState.Disabled;
        }
    }

    /**
     * Also requires a WifiConnectionManager, so a tool built with null reports Disabled and never
     * starts.
     */
    public boolean isEnabled() {
        return wifiConnectionManager != null && PrefsHelper.loadBooleanPref(contextWrapper, "TRUCKBOX_WIFI_UNLOCK_ENABLED");
    }

    @Override
    public void onConnectedToMainWifi() {
        LogEx.v("UnlockTruckInternetConnection - onConnectedToMainWifi");

        // Posting moves the blocking requests onto the handler thread, so the listener callback
        // returns at once.
        seperateThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                UnlockTruckInternetConnection();
            }
        });
    }

    /**
     * The handler thread is initialised before the listener is registered, because each callback
     * posts to that handler.
     */
    public void start() {
        if (isEnabled()) {
            seperateThreadHandler.init();
            wifiConnectionManager.addListener(this);

            TruckBoxWebinterfaceAuthSetting authSetting = TruckBoxWebinterfaceAuthSetting.loadFromPrefs(contextWrapper);

            // The request list is passed as null, and the auth string is null whenever the stored
            // credentials are incomplete.
            httpConnector = new HttpConnector("http://192.168.0.1/", (java.util.List<HttpQuery>) null, contextWrapper, wifiConnectionManager,
                    0, "TruckboxConnectionLog.txt", authSetting.buildBasicAuthStringOrNull());
        }
    }

    public void stop() {
        seperateThreadHandler.destroy();
    }
}
