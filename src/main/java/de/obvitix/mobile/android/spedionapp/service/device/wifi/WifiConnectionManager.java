/*
 * Manages Wi-Fi connectivity for the app. It decides whether to join a configured main network or
 * the strongest configured fallback network, and drives a WifiConnectionStateMachine from system
 * events. start() gets the system services, picks an extended Wi-Fi API, registers a Wi-Fi network
 * callback and broadcast receivers, holds a high-performance Wi-Fi lock and then enters the state
 * machine's start state; stop() undoes the registrations. The receivers, the callback and the
 * timeout runnable feed scan results, supplicant events and timeouts to the state machine, which
 * calls back into public methods such as analyseScanResult, checkConnection, reconnect and
 * startTimer. State shared across these paths is the tracked mainWifiNetwork, the lazily loaded
 * main setting and currentSetting. Most methods dereference wifiManager, connectivityManager or
 * stateMachine, so they expect start() to have succeeded first.
 */
package de.obvitix.mobile.android.spedionapp.service.device.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.mqtt.IMqttNetworkConnectionTester;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.wifi.extended.ExtendedWifiAPIFactory;
import de.obvitix.mobile.android.spedionapp.util.wifi.extended.IExtendedWifiAPI;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Serves as a service worker (enabled flag, start, stop, dispose) and as the MQTT connection
 * tester, which answers only whether the main Wi-Fi is connected.
 */
public class WifiConnectionManager implements IServiceWorker, IMqttNetworkConnectionTester {
    private final ContextWrapper context;
    private final Handler handler;
    /**
     * Stays null until start() succeeds; getState() and stop() use null to mean the manager never
     * started.
     */
    private WifiConnectionStateMachine stateMachine;
    private WifiManager wifiManager;
    private WifiManager.WifiLock wifiLock;
    private ConnectivityManager connectivityManager;
    private final List<IWifiConnectionListener> listeners = new ArrayList<>();
    /**
     * Set to 1 by startMainWifiCounter, incremented by updateMainWifiCounter and reset to 0 by
     * stopMainWifiCounter; it is only written to logs.
     */
    private int MainWifiCounter = 0;
    private Date connectTime;
    /**
     * Tri-state value: null means no test has run yet. The log file gets an entry only when the
     * result changes, or on the first test.
     */
    private Boolean hadInternetConnectivityOnLastTest = null;

    private IExtendedWifiAPI extendedWifiAPI;
    /**
     * Set by reconnect(). An authentication error reported by the supplicant advances this
     * setting's algorithm index.
     */
    private WifiConnectionSetting currentSetting = null;
    /**
     * Cache for getMainSetting(). start() clears it so that each start reloads the stored main
     * settings.
     */
    private WifiConnectionSetting mainSettings = null;
    private List<ScanResult> lastScanResult = null;
    /**
     * Set by the network callback when a newly available Wi-Fi network has the main SSID. Cleared
     * when that network is lost or when checkConnection finds it disconnected.
     */
    private Network mainWifiNetwork;

    /**
     * Registered in start() for Wi-Fi transport requests only, so its events concern Wi-Fi
     * networks.
     */
    ConnectivityManager.NetworkCallback netWorkCallback = new ConnectivityManager.NetworkCallback() {


        @Override
        public void onAvailable(Network network) {
            // The SSID comes from wifiManager's current connection info, not from the Network
            // passed in. The network is therefore tracked as main only if the currently reported
            // SSID matches the main setting.
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                LogEx.v("New wifi network available: NetworkID=" + network + " - SSID=" + wifiInfo.getSSID() + " - " + this);
                if(isConnectedToMainWifi(wifiInfo)) {
                    mainWifiNetwork = network;
                }
            }
        }

        @Override
        public void onLost(Network network) {
            LogEx.v("onLost " + network + " - " + this);
            // Only a loss of the tracked network clears it; losing any other Wi-Fi network leaves
            // mainWifiNetwork as it is.
            if(mainWifiNetwork != null && mainWifiNetwork.equals(network)) {
                LogEx.v("set mainWifiNetwork to null");
                mainWifiNetwork = null;
            }
        }
    };

    /**
     * Loads the setting lazily on first use. If loading returns null, the load is tried again on
     * every later call.
     */
    private final WifiConnectionSetting getMainSetting() {
        if (mainSettings == null) {
            mainSettings = WifiConnectionSetting.loadMainWifiSetting(context);
        }
        return mainSettings;
    }

    /**
     * A single runnable instance, so that stopTimer() and stop() can cancel pending timeouts with
     * removeCallbacks.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stateMachine.onTimeout();
        }
    };

    private final BroadcastReceiver WifiScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Exceptions are caught and logged, so a failure inside the state machine does not
            // escape onReceive.
            try {
                if (intent.getAction() != null && intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                    LogEx.i("WIFI Scan finished");
                    List<ScanResult> result = wifiManager.getScanResults();
                    // A null or empty scan list is not forwarded, so the state machine gets no
                    // scan-finished event in that case.
                    if (result != null && result.size() > 0) {
                         stateMachine.onWifiScanFinished(result);
                    }
                } else if (intent.getAction() != null && intent.getAction().equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
                    boolean isConnected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
                    if (isConnected) {
                        LogEx.i("WIFI Connection State Change - Connected");
                        stateMachine.onWifiConnectionStateChangeConnected();
                    } else {
                        LogEx.i("WIFI Connection State Change - Not Connected");
                    }
                }
            }
            catch (Exception e) {
                LogEx.e(e);
            }
        }
    };

    /**
     * start() registers this receiver twice, once for supplicant connection changes and once for
     * supplicant state changes.
     */
    private final BroadcastReceiver WifiConnectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
                boolean isConnected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
                if (isConnected) {
                    LogEx.i("Wifi Connection State Change - Connected");
                    stateMachine.onWifiConnectionStateChangeConnected();
                } else {
                    LogEx.i("Wifi Connection State Change - Not Connected");
                }
            } else  if (intent.getAction() != null && intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                if (state == SupplicantState.COMPLETED)
                {
                    LogEx.i("Wifi State Change - Completed");
                    // A COMPLETED supplicant state is not taken as a connection on its own. After
                    // 2500 ms the active network is checked, and the state machine is notified
                    // only if it is then a connected Wi-Fi network.
                    handler.postDelayed(()->{
                        if(isConnectedToAnyWifi()) {
                            LogEx.i("Wifi State Change Check - Connected");
                            stateMachine.onWifiConnectionStateChangeConnected();
                        } else {
                            LogEx.i("Wifi State Change Check - Not Connected");
                        }
                    }, 2500);
                }
                // Runs for every supplicant state change that carries an error extra. The -1
                // default never equals ERROR_AUTHENTICATING.
                if (intent.hasExtra(WifiManager.EXTRA_SUPPLICANT_ERROR)) {
                    if(intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1) == WifiManager.ERROR_AUTHENTICATING) {
                        addLog("Wifi Autentication error - Perhaps Password wrong");
                        if(currentSetting!=null) {
                            int indexBefore = currentSetting.getCurrentAlgoIndex();
                            // Advancing the algorithm index here affects the next reconnect with
                            // the same setting object; reconnect() logs the index it uses.
                            currentSetting.onWifiAuthError();
                            int indexAfter = currentSetting.getCurrentAlgoIndex();
                            addLog("Wifi Connection Setting - Algo Index - before:" + indexBefore + " | after:" + indexAfter);
                        }
                    }
                }
            }
        }
    };


    public WifiConnectionManager(ContextWrapper context) {
        this.context = context;
        // The no-argument Handler binds to the constructing thread's Looper, so the manager must
        // be built on a thread that has one. Timeouts and the delayed check run on that thread.
        handler = new Handler();
    }

    /**
     * Sends each message both to the verbose log and to the Wi-Fi connection log file.
     */
    private void addLog(final String s) {
        LogEx.v(s);
        LogFileWriter.write(s, "/Logs/","WifiConncetionLog.txt");
    }

    /**
     * Returns the first scan result whose SSID exactly equals the main SSID. It returns null when
     * the main settings are incomplete or no result matches.
     */
    private ScanResult getMainWifi(List<ScanResult> scanResult) {
        if(hasValidMainWifiSettings()) {
            for (ScanResult result : scanResult) {
                if (result.SSID.equals(getMainSetting().getSSID())) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * The main settings count as valid only when the setting, its SSID and its password are all
     * non-null.
     */
    private boolean hasValidMainWifiSettings() {
        WifiConnectionSetting mainWifiSettings = getMainSetting();
        if(mainWifiSettings == null) return false;
        if(mainWifiSettings.getSSID() == null) return false;
        return mainWifiSettings.getPassword() != null;
    }

    private boolean isMainWifiAvailable(List<ScanResult> scanResult) {
        return getMainWifi(scanResult) != null;
    }

    /**
     * Keeps only scan results that have a non-empty SSID and a stored fallback setting, sorts them
     * strongest first and builds a setting for the best one. It returns null when no fallback list
     * is stored or nothing matches.
     */
    private WifiConnectionSetting searchBestAvailableFallBackWifi(List<ScanResult> scanResult) {
        WifiConnectionSettingList settingList = WifiConnectionSettingList.loadFallBackSettingsFromPrefs(context);
        if (settingList != null) {
            List<ScanResult> result = CollectionHelper.filter(scanResult,
                    r -> ((r.SSID!=null) && (!r.SSID.equals("")) && (settingList.hasSettingForSSID(r.SSID))));
            // Negating compareSignalLevel gives descending order: results at -50 dBm and -70 dBm
            // come out with -50 first.
            Collections.sort(result, (a, b) -> WifiManager.compareSignalLevel(a.level, b.level) * (-1));
            LogEx.v("Sorted Available Networks with Settings:\n");
            for (ScanResult r : result) {
                LogEx.v("SSID:" + r.SSID + ";dBM=" + (r.level) + ";Strength " + WifiManager.calculateSignalLevel(r.level, 10) + "\n");
            }
            LogEx.v("****************************");
            WifiConnectionSetting setting = null;
            if (result.size() > 0) {
                ScanResult bestResult = result.get(0);
                // Stored fallback settings are looked up by SSID, so duplicate SSIDs in the scan
                // all map to the same setting.
                setting = new WifiConnectionSetting(bestResult.SSID, settingList.getSettingForSSID(bestResult.SSID));
            }
            return setting;
        } else {
            LogEx.v("No Fall Back Settings defined");
        }
        return null;
    }

    /**
     * Duplicates are ignored. The list is not synchronized, so adding and notifying are expected
     * to happen on one thread.
     */
    public void addListener(IWifiConnectionListener listener) {
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The main network wins whenever it is visible, whatever its signal strength; a fallback is
     * tried only when it is not. A null or empty scan reports no Wi-Fi found.
     */
    public void analyseScanResult(List<ScanResult> scanResult) {
        if (scanResult != null && scanResult.size() > 0) {
            LogEx.v("Available Networks:\n");
            for (ScanResult r : scanResult) {
                LogEx.v("SSID:" + r.SSID + ";dBM=" + (r.level) + ";Strength " + WifiManager.calculateSignalLevel(r.level, 10) + "\n");
            }
            LogEx.v("****************************");
            if (hasValidMainWifiSettings() && isMainWifiAvailable(scanResult)) {
                LogEx.v("BoxWifi is available");
                stateMachine.onWifiFound(getMainSetting());
            } else {
                WifiConnectionSetting bestFallBacksetting = searchBestAvailableFallBackWifi(scanResult);
                if (bestFallBacksetting != null) {
                    LogEx.v("FallBackWifi is available - " + bestFallBacksetting.getSSID());
                    stateMachine.onWifiFound(bestFallBacksetting);
                } else {
                    stateMachine.onNoWifiFound();
                }
            }
        } else {
            LogEx.v("No Wifi Networks found");
            stateMachine.onNoWifiFound();
        }
    }

    /**
     * Checks the tracked main network first, because Android may keep it connected while it is not
     * the active default network. It then falls back to classifying the active network.
     */
    public void checkConnection(){
        if(mainWifiNetwork != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getNetworkInfo(mainWifiNetwork);
            if(activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                LogEx.v("mainWifiNetwork is connected");
                stateMachine.connectedToMainWifi();
                return;
            } else {
                LogEx.w("mainWifiNetwork disconnected!!");
                // The stale handle is dropped so that isConnectedToMainWifi() stops answering true
                // from it.
                mainWifiNetwork = null;
            }
        }

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.isConnected()){
                // A connected non-Wi-Fi active network, for example cellular, is reported as
                // mobile internet.
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null ) {
                        LogEx.v("WIFI Connection = " + wifiInfo.getSSID() + " - " + wifiInfo.getBSSID() + "\n");
                        // Any Wi-Fi whose SSID is not the valid main SSID counts as a fallback
                        // connection, even one with no stored fallback setting.
                        if(hasValidMainWifiSettings() && isConnectedToWifi(wifiInfo, getMainSetting().getSSID())) {
                            LogEx.v("WIFI connected - Connected to box wifi");
                            stateMachine.connectedToMainWifi();
                        } else {
                            LogEx.v("WIFI connected - Connected to other wifi ssid");
                            stateMachine.connectedToFallBackWifi();
                        }
                    }else {stateMachine.disconnected();}
                } else {
                    LogEx.v("WIFI not connected - Other network type");
                    stateMachine.connectedToMobileInternet();
                    }
            } else {
                LogEx.v("WIFI not connected - isConnected=false");
                stateMachine.disconnected();
            }
        } else {
            LogEx.v("WIFI not connected - network info null");
            stateMachine.disconnected();
        }
    }

    public String getMainWifiSSID() {
        WifiConnectionSetting mainsetting = getMainSetting();
        return mainsetting!=null? mainsetting.getSSID() : null;
    }

    /**
     * Maps the four known state machine states onto the public enum; every other state, or a
     * missing machine, gives Unknown.
     */
    public WifiConnectionState getState() {
        if (stateMachine == null || stateMachine.getState() == null) return WifiConnectionState.Unknown;
        if (stateMachine.getState().equals(WifiConnectionStateMachine.WifiConnectionStateMachineMap.ConnectedToMainWifi)) return WifiConnectionState.ConnectedToMainWifi;
        if (stateMachine.getState().equals(WifiConnectionStateMachine.WifiConnectionStateMachineMap.ConnectedToFallBackWifi)) return WifiConnectionState.ConnectedToFallBackWifi;
        if (stateMachine.getState().equals(WifiConnectionStateMachine.WifiConnectionStateMachineMap.ConnectedToMobileInternet)) return WifiConnectionState.ConnectedToOtherNetwork;
        if (stateMachine.getState().equals(WifiConnectionStateMachine.WifiConnectionStateMachineMap.Disconnected)) return WifiConnectionState.Disconnected;
        return WifiConnectionState.Unknown;
    }

    public boolean isAlreadyConnectedToWifi(String ssid) {
        // Compares with quotes stripped, so a caller passes the bare SSID.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null && isConnectedToWifi(wifiInfo, ssid)) {
            LogEx.v("Wifi  " + ssid + " is already connected");
            return true;
        }
        else
        {
            LogEx.v("Wifi  " + ssid + " is not connected");
            return false;
        }
    }

    /**
     * True only when the active network is connected and its type is Wi-Fi, whatever the SSID.
     */
    public boolean isConnectedToAnyWifi(){
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isConnectedToMainWifi() {
        // Fast path: a tracked main network counts as connected without checking its current state
        // again.
        if(mainWifiNetwork != null) {
            return true;
        }
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.isConnected()) {
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        // The connection info is checked null-safely by the private overload.
                        if (isConnectedToMainWifi(wifiInfo))  {
                            return true;
                        }
                    }
                }
            }
            else {
                LogEx.v("WIFI not connected - network info null");
            }
        }
        return false;
    }

    /**
     * Despite its name this returns nothing; the result reaches the state machine as one of three
     * events. Any connected active network, Wi-Fi or not, counts as internet here.
     */
    public void isConnectedToMainWifiOrInternet() {
        if(isConnectedToMainWifi()) {
            stateMachine.onConnectedToMainWifi();
        } else {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if(activeNetworkInfo!=null && activeNetworkInfo.isConnected())
            {
                LogEx.v("onConnectedToInternet");
                stateMachine.onConnectedToInternet();
            } else {
                LogEx.v("onNotConnectedToInternet");
                stateMachine.onNotConnectedToInternet();
            }
        }
    }

    public void isConnectedToMainWifiWithEvent() {
        if(isConnectedToMainWifi()) {
            stateMachine.onConnectedToMainWifi();
        } else {
            stateMachine.onNotConnectedToMainWifi();
        }
    }
    /**
     * Android reports SSIDs wrapped in double quotes, so those are removed first: a reported
     * "\"Box\"" compares as Box. wifiInfo itself must not be null.
     */
    protected boolean isConnectedToWifi(WifiInfo wifiInfo, String ssid) {
        if (wifiInfo.getSSID() != null) {
            return wifiInfo.getSSID().replace("\"", "").equals(ssid);
        } else {
            LogEx.v("Wifi info is null");
        }
        return false;
    }

    @Override
    public boolean isEnabled() {
        // The manager is enabled only by this stored preference.
        return PrefsHelper.loadBooleanPref(context, "WIFI_CONNECTION_MANAGER_ENABLED");
    }

    @Override
    public boolean isNetworkConnectionToMqttBrokerAvailable(ContextWrapper c) {
        return isConnectedToMainWifi();
    }

    public void notifyListenersMainWifiIsConnected() {
        for (IWifiConnectionListener listener : listeners) {
            listener.onConnectedToMainWifi();
        }
    }

    public void onLoginFinished() {
        if(stateMachine!=null) {
            LogEx.v("onLoginFinished");
            stateMachine.onUserLoginFinished();
        }
    }

    /**
     * currentSetting is set before connecting, so an authentication error during this attempt is
     * applied to this setting.
     */
    public void reconnect(WifiConnectionSetting setting) {
        currentSetting = setting;
        extendedWifiAPI.setupWifiNetwork(setting.getSSID(),setting.getPassword());
        extendedWifiAPI.reconnectWifiNetwork(setting.getSSID());
        addLog("reconnect to wifi " + setting.getSSID() + " - algoIndex:" + setting.getCurrentAlgoIndex());
    }

    public void removerListener(IWifiConnectionListener listener) {
        // Removing a listener that was never added has no effect.
        listeners.remove(listener);
    }

    public void setLastScanResult(List<ScanResult> results) {
        // Produces a line such as "scan finished, found 2 APs: A, B, " with a trailing separator;
        // null results log a count of 0.
        StringBuilder logBuilder = new StringBuilder(128);
        logBuilder.append("scan finished, found ");
        logBuilder.append(results != null ? results.size() : 0);
        logBuilder.append(" APs: ");
        if(results != null) {
            for (ScanResult result : results) {
                logBuilder.append(result.SSID);
                logBuilder.append(", ");
            }
        }
        addLog(logBuilder.toString());
        // Only stored for getLastScanResult(); the stored list is not analysed here.
        lastScanResult = results;

    }

    public void setWiFiEnabled() {
        extendedWifiAPI.enableWifi();
    }

    @Override
    public void start() {
        // Wi-Fi manager is fetched from the application context, while the connectivity manager
        // and receivers use the given context.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);


        extendedWifiAPI = ExtendedWifiAPIFactory.getBestWifiAPIForDevice(context, wifiManager);
        // Without an extended API the manager stops at once. stateMachine stays unset, so stop()
        // only logs and getState() reports Unknown.
        if( extendedWifiAPI == null) {
            LogEx.e("WifiConnectionManager cannot be used because no Extended Wifi API is available on device");
            CrashHandler.getInstance().logWarning("WifiConnectionManager cannot be used because no Extended Wifi API is available on device");
            addLog("WifiConnectionManager cannot be used because no Extended Wifi API is available on device");
            stop();
        } else {
            NetworkRequest.Builder builder;
            builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

            NetworkRequest requestObj = builder.build();

            connectivityManager.registerNetworkCallback(requestObj, netWorkCallback);

            // Forces the main settings to be reloaded for this start.
            mainSettings = null;
            // The state machine is created only after the network callback is registered, and it
            // calls back into this instance.
            stateMachine = new WifiConnectionStateMachine(this);
            stateMachine.setDebugFlag(false);
            context.registerReceiver(WifiScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            context.registerReceiver(WifiConnectedReceiver, new IntentFilter(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION));
            context.registerReceiver(WifiConnectedReceiver, new IntentFilter(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
            // A high-performance lock keeps Wi-Fi active; it is acquired only if not already held
            // and released in stop().
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "MyWifiLock");
            LogEx.v("Wifi Lock isHeld=" + wifiLock.isHeld());
            if (!wifiLock.isHeld()) {
                wifiLock.acquire();
            }
            // Entered last, after all receivers are registered, so events triggered by the start
            // state are delivered.
            stateMachine.enterStartState();
            LogEx.v("Wifi is started");
        }
    }

    public void startMainWifiCounter() {
        // Restarts the count at 1 and records the time used by updateMainWifiCounter's log line.
        this.MainWifiCounter = 1;
        this.connectTime = DateUtilities.getActDateTime();
        addLog("Started connection to correct wifi - MainWifiCounter is " + MainWifiCounter);
    }
    public void startTimer(int timeout) {
        LogEx.v("startTimer");
        // Each call posts another run without cancelling earlier ones; stopTimer() removes every
        // pending post of this runnable.
        handler.postDelayed(timeoutRunnable, timeout);
    }
    public void startWifiScan() {
        LogEx.i("WIFI Scan started");
        // Results arrive later through WifiScanReceiver, which forwards them to the state machine.
        wifiManager.startScan();
        stateMachine.onWifiScanStarted();
    }

    @Override
    public void stop() {
        // Only a started manager unregisters anything; otherwise unregistering would fail for
        // receivers that were never registered.
        if (stateMachine != null) {
            connectivityManager.unregisterNetworkCallback(netWorkCallback);
            if(handler!=null) handler.removeCallbacks(timeoutRunnable);
            if(WifiScanReceiver!=null)context.unregisterReceiver(WifiScanReceiver);
            if(WifiConnectedReceiver!=null)context.unregisterReceiver(WifiConnectedReceiver);
            try {
                // Release errors are caught and logged so stop() completes.
                if ((wifiLock != null) && (wifiLock.isHeld())) {
                wifiLock.release();
                }
            }
            catch (Exception e) {
                LogEx.e(e);
            }
            LogEx.v("Wifi is stopped");
        }
        else {
            LogEx.v("Wifi-Manager was not started");
        }
    }

    public void stopMainWifiCounter() {
        addLog("Stopped connection to correct wifi - MainWifiCounter is " + MainWifiCounter);
        // Logs the final count before resetting it to 0.
        this.MainWifiCounter = 0;
    }
    public void stopTimer() {
        LogEx.v("stopTimer");
        // Removes all pending timeout posts, including several from repeated startTimer calls.
        handler.removeCallbacks(timeoutRunnable);
    }

    public void testInternetConnection() {
        // Runs on a new thread because DNS lookup and socket connect are blocking network calls.
        // The result is kept only in hadInternetConnectivityOnLastTest and the logs.
        Thread t = new Thread(() -> {
            try {
                URL url = new URL(PrefsHelper.loadPref(context, "WIFI_CONNECTION_MANAGER_INTERNET_TEST_URL"));
                // A URL without an explicit port gives -1, so the scheme's default is used: an
                // https URL connects to port 443.
                int defaultPort = url.getPort();
                if (defaultPort < 0) {
                    defaultPort = url.getDefaultPort();
                }
                InetAddress address = InetAddress.getByName(url.getHost());
                if (address != null) {
                    InetSocketAddress socketAddress = new InetSocketAddress(address, defaultPort);
                    Socket sock = new Socket();
                    int timeoutMs = 5000;   // 5 secs
                    try {
                        // Success means a TCP connection opened within 5000 ms; no request is
                        // sent.
                        sock.connect(socketAddress, timeoutMs);
                        sock.close();
                        LogEx.v("Connection to Internet is ok to " + url);
                        // Logs recovery only on the first test or after a failed one, so repeated
                        // successes are not written to the log file.
                        if (hadInternetConnectivityOnLastTest == null || !hadInternetConnectivityOnLastTest) {
                            addLog("Connection to Internet is ok again");
                        }
                        hadInternetConnectivityOnLastTest = true;
                    } catch (Exception e) {
                        LogEx.i("Connection to Internet is not ok - timeout ; " + e.getMessage());
                        // Logs the loss only on the first test or after a successful one,
                        // mirroring the success branch.
                        if (hadInternetConnectivityOnLastTest == null || hadInternetConnectivityOnLastTest) {
                            addLog("No Connection to Internet any more");
                        }
                        hadInternetConnectivityOnLastTest = false;
                    }
                } else {
                    LogEx.v("Connection to Internet is not ok - no dns entry");
                }
            } catch (Exception e) {
                LogEx.e("Connection to Internet is not ok - exception ", e);
            }
            try {
                if (wifiLock != null) {
                    LogEx.v("Wifi Lock isHeld=" + wifiLock.isHeld());
                }
            } catch (Exception ex) {
                LogEx.e("Wifi Lock Exception", ex);
            }
        });
        t.start();
    }

    public void updateMainWifiCounter() {
        // Each call adds one to the count set by startMainWifiCounter. The log shows the count
        // together with the start time.
        this.MainWifiCounter++;
        LogEx.v("MainWifiCounter is " + MainWifiCounter +  " since " + DateUtilities.toString(this.connectTime));
    }

    private boolean isConnectedToMainWifi(WifiInfo wifiInfo) {
        // Null-safe helper: it needs connection info, complete main settings and a matching SSID.
        return wifiInfo != null && hasValidMainWifiSettings() && isConnectedToWifi(wifiInfo, getMainSetting().getSSID());
    }

    @Override
    public void dispose() {

    }

    public List<ScanResult> getLastScanResult() { return lastScanResult; }

    public Network getMainWifiNetwork() {
        if(mainWifiNetwork != null) {
            return mainWifiNetwork;
        }
        return null;
    }

    /**
     * Fixed interval of 60000 ms, one minute.
     */
    public int getTimerIntervall() { return 60000; }

}
