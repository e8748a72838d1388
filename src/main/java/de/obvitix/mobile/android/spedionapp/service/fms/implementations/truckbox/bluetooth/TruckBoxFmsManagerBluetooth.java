/*
 * Connects the app to a truck box over Bluetooth and exchanges text messages with it in both
 * directions. Incoming bytes are decoded as UTF-8 and passed to a data router, which calls back
 * into this manager for FMS, config and log data, and into the MQTT relay, file downloader and
 * auth helper for their own message kinds. Outgoing commands are built as request objects,
 * serialized to JSON and written with a CRLF terminator, but only while the Bluetooth link is up.
 * A new connection is reported to the auth helper, and a successful auth triggers a time sync. The
 * manager counts as connected only once auth has succeeded.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth;

import android.os.Handler;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.IBluetoothDataReciever;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.IBluetoothStateListener;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader.IBlockReader;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionManager;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.truckbox.TruckboxWifiUnlockState;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.truckbox.TruckboxWifiUnlockTool;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsParser;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FMSManagerType;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxLogDataEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.AbstractBluetoothFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.ITruckBoxFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.TruckBoxFmsParser;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.TruckBoxGsonBuilder;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.TruckBoxLog;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.TruckBoxRequest;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import com.google.gson.Gson;

public class TruckBoxFmsManagerBluetooth extends AbstractBluetoothFmsManager implements TruckBoxBluetoothDataRouter.ITruckBoxBluetoothConfigDataRouterListener, ITruckBoxFmsManager, ITruckboxDataSender, TruckBoxBluetoothAuth.ITruckBoxAuthListener, TruckBoxBluetoothDataRouter.ITruckBoxBluetoothRealtimeDataRouterListener, TruckBoxBluetoothDataRouter.ITruckBoxBluetoothLogDataRouterListener {



    // region member
    private final Gson gson;
    /**
     * Each payload is decoded as UTF-8 and handed to the router as one string. Any exception from
     * decoding or routing is logged and swallowed, so a bad payload is dropped without leaving
     * this callback.
     */
    private final IBluetoothDataReciever bluetoothDataReceiver = new IBluetoothDataReciever() {
        @Override
        public void onDataReceived(byte[] rxValue) {
            try {
                String rcvStr = new String(rxValue, "UTF8");
                bluetoothDataRouter.analyse(rcvStr);
            } catch (Exception e) {
                LogEx.e(e);
            }
        }
    };
    /**
     * Only the connected event is acted on: it is forwarded to the auth helper. Connect failures
     * and scan results are ignored here.
     */
    private IBluetoothStateListener stateListener = new IBluetoothStateListener() {
        @Override
        public void onBluetoothConnectFailed(int reason) {

        }

        @Override
        public void onBluetoothConnected() {
            truckBoxBluetoothAuth.onBluetoothConnected();
        }

        @Override
        public void onBluetoothScanFinishedRegularly() {

        }

        @Override
        public void onBluetoothScanTimeout() {

        }
    };

    private TruckBoxMQTTRelay truckBoxMQTTRelay;
    private TruckBoxFileDownloader truckBoxFileDownloader;
    private TruckboxWifiUnlockTool truckboxWifiUnlockTool;
    private TruckBoxBluetoothDataRouter bluetoothDataRouter;
    private TruckBoxBluetoothAuth truckBoxBluetoothAuth;
    private TruckBoxTimeSync truckBoxTimeSync;
    // endregion

    // region constructor
    public TruckBoxFmsManagerBluetooth(IBluetoothLowEnergyScanner bluetoothScanner, IMainProcessingLogic processLogic, WifiConnectionManager wifiConnectionManager) {
        super(bluetoothScanner, processLogic);
        this.gson = TruckBoxGsonBuilder.create();
        // The router is created first because the helpers built below are registered with it at
        // the end of the constructor.
        this.bluetoothDataRouter = new TruckBoxBluetoothDataRouter(this);

        // The auth password is read from preferences under this key and given to the auth helper.
        // The Handler is created here, so it binds to the looper of the thread that runs this
        // constructor.
        String pwd = PrefsHelper.loadPref(DataProcessingService.getDataprocessingContextWrapper(), "TRUCKBOX_BLUETOOTH_AUTH_PASSWORD");
        this.truckBoxBluetoothAuth = new TruckBoxBluetoothAuth(this, this, this.getBluetoothManager(), new Handler(), pwd);
        this.truckBoxMQTTRelay = new TruckBoxMQTTRelay(DataProcessingService.getDataprocessingContextWrapper(), this);
        this.truckBoxFileDownloader = new TruckBoxFileDownloader(DataProcessingService.getDataprocessingContextWrapper(), this);
        this.truckBoxTimeSync = new TruckBoxTimeSync(DataProcessingService.getDataprocessingContextWrapper(), this);
        // Once this listener is registered, every later Bluetooth connection reaches the auth
        // helper through stateListener.
        this.getBluetoothManager().registerBluetoothStateListener(stateListener);
        this.truckboxWifiUnlockTool = new TruckboxWifiUnlockTool(DataProcessingService.getDataprocessingContextWrapper(), wifiConnectionManager);

        // Each message kind the router recognizes gets one handler. Config, log and realtime data
        // come back to this manager, while MQTT, file and auth data go to their helpers.
        this.bluetoothDataRouter.registerConfigData(this);
        this.bluetoothDataRouter.registerLogData(this);
        this.bluetoothDataRouter.registerRealTimeData(this);
        this.bluetoothDataRouter.registerMqttData(this.truckBoxMQTTRelay);
        this.bluetoothDataRouter.registerFileData(this.truckBoxFileDownloader);
        this.bluetoothDataRouter.registerAuthData(this.truckBoxBluetoothAuth);

        // The auth helper is also registered for the FMS data this manager produces.
        this.registerFmsDataListener(this.truckBoxBluetoothAuth);
    }
    // endregion

    // region delegate
    @Override
    public IFmsParser getParser() {
        // A new parser is built on each call. The two subclasses differ from this class only in
        // these boolean flags and in the reported type.
        return new TruckBoxFmsParser(this, false, false);
    }

    @Override
    public IBlockReader getBluetoothBlockReader() {
        return new TruckBoxBlockReader();
    }

    @Override
    public FMSManagerType getType() {
        return FMSManagerType.TruckBoxFmsManagerBluetooth;
    }

    @Override
    public boolean isConnected() {
        // Requires both a live Bluetooth link and a successful auth, so callers treat an
        // unauthenticated box as disconnected.
        return super.isConnected() && this.truckBoxBluetoothAuth.isAuthSuccessful();
    }
    // endregion

    // region protected methods
    @Override
    protected IBluetoothDataReciever getDataReceiver() {
        return this.bluetoothDataReceiver;
    }

    // endregion

    // region public methods
    @Override
    public void sendDataToBox(String dataToSend) {
        // Uses the link-only check instead of isConnected, so data can be sent before auth has
        // succeeded. With isConnected, nothing would go out until then. When the link is down the
        // call returns silently, and the message is dropped rather than queued.
        if (!this.isConnectedWithoutAuthCheck())
            return;

        try {
            // Each message is terminated with CRLF and encoded as UTF-8 before sending. Send or
            // encoding errors are logged and not rethrown.
            final String sendDataToSend = dataToSend + "\r\n";
            this.getBluetoothManager().send(sendDataToSend.getBytes("UTF8"));
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

    /**
     * True as soon as the base class reports a link, whatever the auth state.
     */
    public boolean isConnectedWithoutAuthCheck() {
        return super.isConnected();
    }

    @Override
    public void startAggregation(String deviceAddress) {

    }

    @Override
    public void stopAggregation() {

    }

    @Override
    public boolean canDeliverTireInfo() {
        return true;
    }
    // endregion

    // region truckbox commands



    @Override
    public void writeConfig(String json) {
        // The given config JSON is stored in the request's config field, and the whole request is
        // serialized and sent.
        TruckBoxRequest truckBoxRequest = new TruckBoxRequest(TruckBoxDataType.CONFIG_SET);
        truckBoxRequest.config = json;
        String jsonToSend = truckBoxRequest.toJson();
        LogEx.v("writeConfig: " + jsonToSend);
        sendDataToBox(jsonToSend);
    }

    @Override
    public void rebootTruckbox() {
        LogEx.v("rebootTruckbox");
        TruckBoxRequest truckBoxRequest = new TruckBoxRequest(TruckBoxDataType.REBOOT);
        String jsonToSend = truckBoxRequest.toJson();
        sendDataToBox(jsonToSend);
    }

    @Override
    public void requestTruckBoxLogfiles() {
        LogEx.v("requestTruckBoxLogfiles");
        TruckBoxRequest truckBoxRequest = new TruckBoxRequest(TruckBoxDataType.LOGS);
        String jsonToSend = truckBoxRequest.toJson();
        sendDataToBox(jsonToSend);
    }

    @Override
    public void readConfigAndSendAsLogFile() {
        LogEx.v("readConfig");
        // Incoming config data is handled by onConfigData below, which sends it as a
        // TruckBoxConfig.txt log file.
        TruckBoxRequest truckBoxRequest = new TruckBoxRequest(TruckBoxDataType.CONFIG_GET);
        String jsonToSend = truckBoxRequest.toJson();
        sendDataToBox(jsonToSend);
    }

    @Override
    public TruckboxWifiUnlockState getTruckboxWifiUnlockState() {
        return this.truckboxWifiUnlockTool.getState();
    }
    // endregion

    // region ITruckBoxAuthListener

    @Override
    public void onTruckBoxAuthFinishedSuccessful() {
        // The time sync runs after every successful auth, including auths after a reconnect.
        this.truckBoxTimeSync.runTimeSync();
    }
    // endregion

    // region data router listeners

    @Override
    public void onFmsData(String data) {
        // FMS data strings are handed to the base class's block processing.
        processRecievedDataBlock(data);
    }


    @Override
    public void onConfigData(String data) {
        LogEx.v("onConfigData");
        this.sendLogFile("TruckBoxConfig.txt", data);
    }
    // endregion

    // region ITruckBoxBluetoothLogDataRouterListener
    @Override
    public void onLogData(String data) {
        try {
            if (data != null) {
                // Malformed JSON throws and is logged by the catch. Gson returns null for empty
                // input, and the null check skips that case. The parsed content is both published
                // to FMS event listeners and sent as a TruckBoxLog.txt log file.
                TruckBoxLog parsedLog = gson.fromJson(data, TruckBoxLog.class);
                if (parsedLog != null) {
                    this.notifyFmsEventListener(new TruckboxLogDataEvent(parsedLog.content));
                    this.sendLogFile("TruckBoxLog.txt", parsedLog.content);
                }
            }
        } catch (Exception e) {
            LogEx.e(e);
        }
    }
    // endregion

    // region lifecycle
    @Override
    public void start() {
        // The base class starts first, then the helpers. stop uses the same order instead of
        // reversing it.
        super.start();
        this.truckBoxMQTTRelay.start();
        this.truckBoxFileDownloader.start();
        this.truckboxWifiUnlockTool.start();
    }

    @Override
    public void stop() {
        super.stop();
        this.truckBoxMQTTRelay.stop();
        this.truckBoxFileDownloader.stop();
        this.truckboxWifiUnlockTool.stop();
    }
    // endregion

    // region getter
    public TruckBoxBluetoothDataRouter getBluetoothDataRouter() {
        return bluetoothDataRouter;
    }
    // endregion

}
