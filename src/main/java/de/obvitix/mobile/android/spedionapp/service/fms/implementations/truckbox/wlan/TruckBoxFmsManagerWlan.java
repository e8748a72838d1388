/*
 * Talks to a TruckBox FMS adapter over WiFi by HTTP at a fixed base address. setupHttpConnector
 * builds the shared connector with a default Data query on data.fcgi and the stored basic-auth
 * setting, and getParser supplies the TruckBox parser to the inherited WLAN manager. The other
 * public methods each send one request through that connector to read config or logs, reboot the
 * device or write config. Downloaded text is forwarded as a log file, and a log download also
 * raises a TruckboxLogDataEvent. start and stop wrap the WiFi unlock tool inside the base
 * lifecycle.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.wlan;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.support.TruckboxMisconfigurationSupportMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionManager;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.truckbox.TruckBoxWebinterfaceAuthSetting;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.truckbox.TruckboxWifiUnlockState;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.truckbox.TruckboxWifiUnlockTool;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsParser;
import de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan.HttpConnector;
import de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan.HttpConnectorResult;
import de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan.HttpQuery;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FMSManagerType;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxLogDataEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.AbstractWlanFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.ITruckBoxFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.TruckBoxFmsParser;
import de.obvitix.mobile.android.spedionapp.util.info.SmartNetworkSwitchSettingsHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.Objects;

public class TruckBoxFmsManagerWlan extends AbstractWlanFmsManager implements ITruckBoxFmsManager {


    public static final String TRUCKBOX_BASE_URL = "http://192.168.0.1/";

    /**
     * File name passed to the HttpConnector for its connection log.
     */
    public static final String TRUCKBOX_CONNECTION_LOG = "TruckboxConnectionLog.txt";
    /**
     * Request name that readDataFromTruckBoxAndSendAsLogFile compares against to decide whether to
     * raise a TruckboxLogDataEvent.
     */
    public static final String LOG_DOWNLOAD = "LogDownload";
    private TruckboxWifiUnlockTool truckboxWifiUnlockTool;
    private final ContextWrapper context;
    private TruckBoxFmsParser parser;
    private IMainProcessingLogic mainProcessingLogic;

    public TruckBoxFmsManagerWlan(ContextWrapper contextWrapper, WifiConnectionManager wifiConnectionManager,
            IMainProcessingLogic mainProcessingLogic, boolean canStartGk, boolean canStartWifi) {
        // canStartGk goes to both the base class and the parser, while canStartWifi only reaches
        // the parser.
        super(contextWrapper, wifiConnectionManager, mainProcessingLogic, canStartGk);

        parser = new TruckBoxFmsParser(this, canStartGk, canStartWifi);
        this.mainProcessingLogic = mainProcessingLogic;
        this.context = contextWrapper;

        truckboxWifiUnlockTool = new TruckboxWifiUnlockTool(contextWrapper, wifiConnectionManager);
    }

    /**
     * Reports a misconfiguration support message when the poor-network-avoidance setting is on;
     * nothing is sent when it is off.
     */
    private void checkAndroidSettingsForMisconfiguration() {
        boolean isPoborNetworkAvodianceEnabled = SmartNetworkSwitchSettingsHelper
                .isPoorNetworkAvoidanceEnabled(context);

        if (isPoborNetworkAvodianceEnabled) {
            TruckboxMisconfigurationSupportMessage supportMessage = new TruckboxMisconfigurationSupportMessage(context,
                    TruckboxMisconfigurationSupportMessage.ERROR_CODE_SMART_NETWORK_SWITCH_ENABLED,
                    "SmartNetworkSwitch Android setting enabled for TruckBox with WiFi");
            mainProcessingLogic.send(supportMessage);
        }

    }

    /**
     * Reads one path from the TruckBox and forwards the response as a log file named logFileName;
     * it does nothing when no connector exists yet.
     */
    private void readDataFromTruckBoxAndSendAsLogFile(String requestName, String pathToRead, String logFileName) {
        if (httpConnector == null) {
            return;
        }

        HttpQuery truckBoxUpdateRequest = new HttpQuery(requestName);
        truckBoxUpdateRequest.setPath(pathToRead);

        HttpConnectorResult result = new HttpConnectorResult();

        // A false return from doSingleRequest is handled as success here; a true return only logs
        // a warning.
        if (!httpConnector.doSingleRequest(truckBoxUpdateRequest, result)) {
            // A successful request with null data sends neither an event nor a log file.
            if (result.data != null) {
                // Only the messages.log download raises the event, so config reads go straight to
                // sendLogFile.
                if (Objects.equals(requestName, LOG_DOWNLOAD)) {
                    notifyFmsEventListener(new TruckboxLogDataEvent(result.data));
                }

                sendLogFile(logFileName, result.data);
            }
        } else {
            LogEx.w("Error at downloading data");
        }
    }

    @Override
    public TruckboxWifiUnlockState getTruckboxWifiUnlockState() {
        return truckboxWifiUnlockTool.getState();
    }

    @Override
    public FMSManagerType getType() {
        return FMSManagerType.TruckBoxFmsManagerWlan;
    }

    @Override
    public void readConfigAndSendAsLogFile() {
        LogEx.v("readConfigAndSendAsLogFile");
        readDataFromTruckBoxAndSendAsLogFile("ReadConfig", "config-read.fcgi", "TruckBoxConfig.txt");
    }

    @Override
    public void rebootTruckbox() {
        LogEx.v("rebootTruckbox");

        // httpConnector is inherited and may be null before setup; the reboot is then skipped
        // silently.
        if (httpConnector == null) {
            return;
        }

        HttpQuery truckBoxUpdateRequest = new HttpQuery("Reboot");
        truckBoxUpdateRequest.setPath("reboot.fcgi");
        // The op=reset parameter is sent with the reboot.fcgi path.
        truckBoxUpdateRequest.addParameter("op", "reset");

        HttpConnectorResult result = new HttpConnectorResult();

        // As elsewhere in this class, false means the request succeeded.
        if (!httpConnector.doSingleRequest(truckBoxUpdateRequest, result)) {
            LogEx.e("Reboot of truckbox done");
        } else {
            LogEx.e("Error at reboot of truckbox");
        }
    }

    @Override
    public void requestTruckBoxLogfiles() {
        LogEx.v("requestTruckBoxLogfiles");
        readDataFromTruckBoxAndSendAsLogFile(LOG_DOWNLOAD, "messages.log", "TruckBoxMessagesLog.txt");
    }

    @SuppressWarnings({"SameReturnValue", "BooleanMethodIsAlwaysInverted"})
    @Override
    public boolean canDeliverTireInfo() {
        return true;
    }

    @Override
    protected HttpConnector setupHttpConnector(ContextWrapper contextWrapper,
            WifiConnectionManager wifiConnectionManager) {
        // This Data query on data.fcgi becomes the connector's default request, unlike the one-off
        // queries sent by the other methods.
        HttpQuery truckBoxUpdateRequest = new HttpQuery("Data");
        truckBoxUpdateRequest.setPath("data.fcgi");

        TruckBoxWebinterfaceAuthSetting authSetting = TruckBoxWebinterfaceAuthSetting.loadFromPrefs(contextWrapper);

        // The auth argument is null when no basic-auth setting is stored, so the connector is
        // built without credentials.
        return new HttpConnector(TRUCKBOX_BASE_URL, truckBoxUpdateRequest, contextWrapper, wifiConnectionManager, 1000,
                TRUCKBOX_CONNECTION_LOG, authSetting.buildBasicAuthStringOrNull());
    }

    @Override
    public void start() {

        // The base manager starts first, then the settings check runs, and the unlock tool starts
        // last.
        super.start();
        checkAndroidSettingsForMisconfiguration();

        truckboxWifiUnlockTool.start();
    }

    @Override
    public void stop() {
        // Stops the unlock tool before the base manager, the reverse of start.
        truckboxWifiUnlockTool.stop();
        super.stop();
    }

    @Override
    protected IFmsParser getParser() {
        return parser;
    }

    @Override
    public void writeConfig(String config) {
        LogEx.v("writeConfig");

        if (httpConnector == null) {
            return;
        }

        HttpQuery truckBoxUpdateRequest = new HttpQuery("WriteConfig");
        truckBoxUpdateRequest.setPath("config-set.fcgi");
        truckBoxUpdateRequest.addParameter("op", "set");
        // The config text is sent as the POST body to config-set.fcgi with op=set.
        truckBoxUpdateRequest.setRequestMode("POST");
        truckBoxUpdateRequest.setBody(config);

        HttpConnectorResult result = new HttpConnectorResult();

        // False means the write succeeded; either outcome is only logged, and the method returns
        // nothing.
        if (!httpConnector.doSingleRequest(truckBoxUpdateRequest, result)) {
            LogEx.e("Write config to truckbox done");
        } else {
            LogEx.e("Error at write config to truckbox");
        }
    }


}
