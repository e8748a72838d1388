/*
 * Drives a Bluetooth tire-pressure sensor. start picks a manufacturer-specific parser and opens
 * the Bluetooth link by the stored MAC address; once connected, the parser's setup commands are
 * sent one by one. While the command queue is non-empty, each incoming buffer is treated as the
 * reply to the head command. Once the queue is empty, buffers go to the parser as sensor data, and
 * each finished parsing cycle is pushed to the tire service worker. All sends and retries are
 * posted to one Handler, and the queue calls back into this class whenever commands are added.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth;

import android.content.ContextWrapper;
import android.os.Handler;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoSource;
import de.obvitix.mobile.android.spedionapp.model.tire.sensorConfig.TireSensorConfig;
import de.obvitix.mobile.android.spedionapp.model.tire.stateConfig.TireStateConfig;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.IBluetoothDataReciever;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.IBluetoothStateListener;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.service.tire.TireServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.command.AbstractTireBluetoothCommand;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.fms.apapter.cangine.utils.DebugHelper;

import java.io.UnsupportedEncodingException;

public class TireBluetoothServiceWorker implements IServiceWorker, TireCommandQueueChangeListener {
    public static final String LOG_DIR = "/Logs/";
    public final static String LOG_TXT = "TireBluetoothLog.txt";
    protected BluetoothManager btManager;
    private ContextWrapper context;
    private TireServiceWorker tireServiceWorker;

    /**
     * Counts requests sent since the queue was last refilled; successful replies do not reset it.
     */
    private int commandSendCounter = 0;
    /**
     * Counts finished parsing cycles since the last queue reset; it is used only to thin out log
     * lines.
     */
    private int cycleCounter = 0;

    /**
     * The queue reports additions back to this worker, so refilling it schedules the next send.
     */
    private TireCommandQueue commands = new TireCommandQueue(this);
    private ITireDataParser tireDataParser;
    private TireDataParserFactory tireDataParserFactory;

    /**
     * Created on the constructing thread, so that thread needs a Looper; all delayed sends run on
     * it.
     */
    private Handler handler = new Handler();
    private IBluetoothDataReciever dataReciever = new IBluetoothDataReciever() {
        @Override
        public void onDataReceived(byte[] buffer) {
            try {
                if (commands != null && commands.size() > 0) {

                    if (isRawDataLoggingEnabled()) {
                        writeRawLog("Received: " + DebugHelper.PrintableData(buffer));
                    }

                    // Replies are matched to commands by position only: the head command decides
                    // whether this buffer completes it.
                    AbstractTireBluetoothCommand command = commands.getFirst();
                    boolean isCommandProcessed = command.processResult(buffer);

                    writeLog("Command (" + commandSendCounter + "): " + command.toString() + " | CommandSuccessfulDone:" + isCommandProcessed);

                    // A processed reply advances the queue, and the next request goes out 250 ms
                    // later. After the last command is removed, later buffers take the data branch
                    // below.
                    if (isCommandProcessed) {
                        commands.removeFirst();
                        sendNextCommand();
                    } else {
                        // Example: after 101 sends with this reply unprocessed, initCommands
                        // refills the queue. Through onTireCommandQueueUpdate this zeroes the
                        // counter and schedules a resend after 500 ms.
                        if (commandSendCounter > 100) {
                            LogEx.e("Reset Commands because command send counter is " + commandSendCounter);
                            writeLog("Reset Commands because command send counter is " + commandSendCounter);
                            initCommands();

                        }

                        // Retries the same head command after 2.5 s, unless a delayed send is
                        // already pending; in that case the earlier one stands.
                        sendNextCommandDelayed(false);
                    }

                } else {

                    if (isRawDataLoggingEnabled()) {
                        String output = tireDataParser.convertDataToLogString(buffer).trim();

                        writeRawLog("Received data: " + output);
                    }
                    tireDataParser.processData(buffer);

                    // Only a completed cycle is published; the tire info is padded with tires that
                    // sent nothing and sorted before it is handed over.
                    if (tireDataParser.getTireInfo() != null && tireDataParser.getTireInfo().isParsingCycleDone) {

                        tireDataParser.fillUpTireInfoWithTiresWithNoData();
                        tireDataParser.getTireInfo().sort();

                        tireServiceWorker.updateTireInfoFromDirectlyConnectedSource(tireDataParser.getTireInfo());

                        // Cleared after publishing so the same cycle is not pushed again on the
                        // next buffer.
                        tireDataParser.getTireInfo().isParsingCycleDone = false;
                        // Logs cycles 0, 30, 60 and so on.
                        if (cycleCounter % 30 == 0) {
                            writeLog("Cycle " + cycleCounter + " done.");
                        }

                        cycleCounter++;
                    }
                }
            } catch (Exception e) {
                LogEx.e(e);
            }
        }
    };
    /**
     * True from posting sendNextCommandDelayedRunnable until it runs or is cancelled, so delayed
     * sends never stack.
     */
    private boolean sendNextCommandDelayedRunnableActive = false;
    private Runnable sendNextCommandDelayedRunnable = new Runnable() {

        @Override
        public void run() {
            sendNextCommandDelayedRunnableActive = false;
            sendNextCommand();
        }
    };
    private IBluetoothStateListener stateListener = new IBluetoothStateListener() {

        @Override
        public void onBluetoothScanFinishedRegularly() {
            LogEx.v("onBluetoothScanFinishedRegularly ");
        }

        @Override
        public void onBluetoothScanTimeout() {
            LogEx.v("onBluetoothScanTimeout ");
        }

        @Override
        public void onBluetoothConnected() {
            writeLog("onBluetoothConnected");

            tireDataParser.reset();

            // Order matters. initCommands fires onTireCommandQueueUpdate, which posts a send after
            // 500 ms. The next call carries the reset flag, so it cancels that send and reposts it
            // at 2500 ms. The first request therefore goes out about 2.75 s after connecting.
            initCommands();
            sendNextCommandDelayed(true);

            tireDataParser.onBluetoothConnected();
        }

        @Override
        public void onBluetoothConnectFailed(int scanCount) {
            LogEx.v("onBluetoothConnectFailed " + scanCount);
            if (scanCount % 5 == 0) {
                writeLog("onBluetoothConnectFailed " + scanCount);
            }
        }
    };

    public TireBluetoothServiceWorker(ContextWrapper context, TireServiceWorker tireServiceWorker) {
        this.context = context;
        this.tireServiceWorker = tireServiceWorker;
        tireDataParserFactory = new TireDataParserFactory(context);
    }

    private Boolean isRawDataLoggingEnabled;

    /**
     * Reads the preference once and caches it; start clears the cache, so a changed setting takes
     * effect on the next start.
     */
    private boolean isRawDataLoggingEnabled() {
        if (isRawDataLoggingEnabled == null) {
            isRawDataLoggingEnabled = PrefsHelper.loadBooleanPref(context, "TIRE_INFO_IS_CAN_DATA_LOGGING_ENABLED");
        }

        return isRawDataLoggingEnabled;
    }

    /**
     * Sends the head request after 250 ms without removing it; a command is removed only when its
     * reply is processed. Nothing is sent if the queue is empty by then.
     */
    private void sendNextCommand() {
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    if (commands != null && commands.size() > 0) {
                        commandSendCounter++;

                        String request = commands.getFirst().getRequest();

                        sendRequest(request);
                    }

                } catch (Exception e) {
                    LogEx.e(e);
                }
            }
        }, 250);
    }

    private void sendNextCommandDelayed(boolean isConnectionReset) {
        sendNextCommandDelayed(2500, isConnectionReset);
    }

    /**
     * With isConnectionReset, any pending delayed send is cancelled and replaced by one with the
     * new delay. Without it, a pending send is kept and this call does nothing.
     */
    private void sendNextCommandDelayed(int timeInMillis, boolean isConnectionReset) {
        if (isConnectionReset) {
            sendNextCommandDelayedRunnableActive = false;
            handler.removeCallbacks(sendNextCommandDelayedRunnable);
        }

        if (!sendNextCommandDelayedRunnableActive) {
            sendNextCommandDelayedRunnableActive = true;
            handler.postDelayed(sendNextCommandDelayedRunnable, timeInMillis);
        }
    }

    private void sendRequest(String request) throws UnsupportedEncodingException {
        // Requests end with a carriage return and are encoded as ASCII; the declared exception
        // comes from getBytes with a charset name.
        String command = request + "\r";
        byte[] byteRequest = command.getBytes("ASCII");
        writeLog("Send: " + request + " | " + DebugHelper.PrintableData(byteRequest));
        writeRawLog("Send: " + request + " | " + DebugHelper.PrintableData(byteRequest));
        btManager.send(byteRequest);
    }

    public static void writeLog(String message) {
        LogEx.v(message);
        LogFileWriter.writeExtraLargeLog(message, LOG_DIR, LOG_TXT);
    }

    public BluetoothState getBluetoothState() {
        // Until a start has found a parser there is no manager, and the state is reported as
        // DISABLED.
        if (btManager == null) {
            return BluetoothState.DISABLED;
        }

        return btManager.getState();
    }

    public String getMACAddressOfSensor() {
        return PrefsHelper.loadPref(context, "MAC_ADDRESS_OF_BLUETOOTH_TIRE_PRESSURE_SENSOR");
    }

    /**
     * The addAll below triggers the queue listener, which schedules sending; with no parser
     * nothing is added and no send is scheduled.
     */
    public void initCommands() {
        cycleCounter = 0;
        commandSendCounter = 0;

        commands.clear();

        if (tireDataParser != null) {
            commands.addAll(tireDataParser.getCommands());
        }
    }

    @Override
    public boolean isEnabled() {
        String source = PrefsHelper.loadPref(context, "TIRE_INFO_SOURCE");

        // All conditions must hold: the module flag is on, the source equals the BLUETOOTH name, a
        // MAC address is stored, and the factory supports the manufacturer.
        return PrefsHelper.loadBooleanPref(context, "TIRE_INFO_MODUL_ENABLED") && source != null
                && source.equals(TireInfoSource.BLUETOOTH.toString()) && this.getMACAddressOfSensor() != null && tireDataParserFactory.hasValidSettings();
    }

    @Override
    public void onTireCommandQueueUpdate() {
        // A new batch restarts the send limit and replaces any pending delayed send with one after
        // 500 ms.
        commandSendCounter = 0;
        writeLog("onTireCommandQueueUpdate - QueueSize= " + commands.size());
        sendNextCommandDelayed(500, true);
    }

    @Override
    public void start() {
        writeLog("Start of " + tireDataParserFactory.getBluetoothSensorManufacturer());

        // A new parser is built on every start from the current manufacturer preference; the
        // shared queue is passed so a parser can feed commands into it.
        tireDataParser = tireDataParserFactory.getParser(commands);

        if (tireDataParser == null) {
            writeLog("tireDataParser is null");
            return;
        }

        // The manager is built once, with the block reader of the parser from the first successful
        // start, and later starts reuse it.
        if (btManager == null) {
            btManager = new BluetoothManager(context, tireDataParser.getBlockReader(), false, null);
            btManager.bluetoothStateResetAllowed = false;
            btManager.logDir = LOG_DIR;
            btManager.logFileName = LOG_TXT;
        }

        isRawDataLoggingEnabled = null;
        btManager.register(dataReciever);
        btManager.registerBluetoothStateListener(stateListener);
        btManager.startByMac(getMACAddressOfSensor());
    }

    @Override
    public void stop() {
        writeLog("Stop");

        if (btManager != null) {
            btManager.stop();
            btManager.removeBluetoothNotWorkingListener(stateListener);
            btManager.unregister(dataReciever);
        }
    }

    @Override
    public void dispose() {
    }

    public void updateTireSensorConfigOfTrailer(TireSensorConfig tireSensorConfig) {
        if (tireDataParser != null) {
            tireDataParser.updateTireSensorConfigOfTrailer(tireSensorConfig);
        }
    }

    public void updateTireStateConfigOfTrailer(TireStateConfig tireStateConfig) {
        if (tireDataParser != null) {
            tireDataParser.updateTireStateConfigOfTrailer(tireStateConfig);
        }
    }

    public void writeRawLog(String rawMessage) {
        if (isRawDataLoggingEnabled()) {
            TireBluetoothServiceWorker.writeLog(rawMessage);
        }
    }
}
