/*
 * Runs a Cangine firmware update over Bluetooth as the action side of a
 * FirmwareUpdateStateMachine. The state machine calls this class's public methods to connect,
 * detect the device type, check the version, download and send the firmware, and write config.
 * Each method reports its outcome by firing a state machine event. Incoming Bluetooth text is
 * buffered until a complete reply arrives and is then passed to stateMachine.onReceive. Delayed
 * and long-running work runs on a SeperateThreadHandler that start() creates and stop() destroys,
 * so those methods only work between the two calls. Progress, and the name of each new state, go
 * to the IFirmwareUpdateListener.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.firmware;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.data.UpdateDescription;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.IBluetoothDataReciever;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.Cangine2DefaultConfig;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.SwitchableCangine2BluetoothBlockReaderAndWriter;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.firmware.xmodem.IXModemProgressListener;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.firmware.xmodem.XModem;
import de.obvitix.mobile.android.spedionapp.ui.bluetooth.firmwareDownload.FirmwareDownloadManager;
import de.obvitix.mobile.android.spedionapp.ui.bluetooth.firmwareDownload.IFirmwareDownloadListener;
import de.obvitix.mobile.android.spedionapp.util.encoding.ByteArrayConverter;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateException;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateProgress;
import de.obvitix.mobile.base.utils.file.FileReader;
import de.obvitix.mobile.base.utils.round.RoundHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import statemap.State;

public class CangineFirmwareUpdateUtility implements IFirmwareDownloadListener {
    /**
     * Turns Bluetooth receive callbacks into a blocking InputStream for XModem. The receiver
     * registered in the constructor appends every received byte to a shared queue, and read()
     * takes bytes from its head in arrival order.
     */
    private class BluetoothInputStream extends InputStream
    {
        /**
         * Serves both as the byte queue and as the lock shared by the Bluetooth callback thread,
         * read() and reset().
         */
        LinkedList<Integer> buffer = new LinkedList<>();

        public BluetoothInputStream()
        {
            btManager.register(new IBluetoothDataReciever() {
                @Override
                public void onDataReceived(byte[] data) {
                    // Appending under the lock keeps read() and reset() from running during a
                    // partial append.
                    synchronized (buffer) {
                        for(byte b : data)
                        {
                            buffer.add((int) b);
                        }
                    }
                }
            });
        }
        @Override
        public int read() throws InterruptedIOException {
            synchronized (buffer) {
                // The receiver never calls notify, so wait(5) simply times out and the loop
                // rechecks every 5 ms. The wait releases the lock, which lets the receiver append
                // meanwhile. With no data, read() keeps polling until bytes arrive or the thread
                // is interrupted.
                while(buffer.size() == 0)
                {
                    try {
                        buffer.wait(5);
                    } catch (InterruptedException e) {
                        LogEx.e(e);
                        // An interrupt is surfaced as an I/O error, so XModem sees a failed read
                        // rather than a silent stop.
                        throw new InterruptedIOException();
                    }
                }
                return buffer.remove();
            }
        }

        @Override
        public void reset() {
            synchronized (buffer) {
                buffer.clear();
            }
        }
    }

    /**
     * Sends XModem output straight through btManager, bypassing the switchable block writer that
     * send() uses.
     */
    private class BluetoothOutputStream extends OutputStream
    {

        @Override
        public void write(int data) {
            btManager.send(new byte[]{(byte) data});
        }

        @Override
        public void write(byte[] buffer, int offset, int length) {

            // Copies just the requested slice because btManager.send takes a whole array. For
            // example, offset 3 and length 128 send a new 128-byte array.
            byte[]  xmodemData = new byte[length];
            XModem.memcpy(xmodemData, 0, buffer, offset, length);
            btManager.send(xmodemData);
        }
    }


    /**
     * saveConfig and saveVersion strip this same literal from replies.
     */
    public static final String CANGINE_PROMT = "CANgine> ";
    private static final int ASCII_CARRIAGE_RETURN = 13;
    /**
     * send() appends this single carriage return after every command, including an empty one.
     */
    private static final byte[] ASCII_CARRIAGE_RETURN_ARRAY = new byte[]{ASCII_CARRIAGE_RETURN};
    private final ContextWrapper context;
    private final IFirmwareUpdateListener listener;
    private final FirmwareUpdateStateMachine stateMachine;
    private final String btDeviceMacAddress;
    private final String btDeviceName;

    /**
     * Version reply with the prompt removed. checkIfFirmwareUpdatePossible parses it, and a null
     * value there means no version has been read yet.
     */
    private String cangineVersion;
    /**
     * Config reply with the prompt removed, used by writeSavedConfig as the backup to restore.
     */
    private String cangineConfig;
    /**
     * Changed only through reset, incrementConnectCounter and setConnectCounter, and read through
     * getConnectCounter.
     */
    private int connectCounter;
    private SwitchableCangine2BluetoothBlockReaderAndWriter switchableCangine2BluetoothBlockReaderAndWriter;

    /**
     * Null until start() and again after stop(). Any method that posts to it outside that window
     * throws a NullPointerException.
     */
    private SeperateThreadHandler seperateThreadHandler;
    private BluetoothManager btManager;
    private CangineFirmwareUpdateUtility.BluetoothOutputStream outstream;

    private FirmwareDownloadManager firmwareDownloadManager;
    private String errorText;
    private File firmware;
    private String newFirmwareInfo;
    /**
     * Set by DetectCangineTypeViaBluetoothAdapterName or checkIfFirmwareUpdatePossible.
     * downloadFirmware dereferences it, so one of them must run first.
     */
    private CangineFirmwareUpdate firmwareDefintion;
    /**
     * Created on the first sendFirmware and reused afterwards, so its receiver is registered only
     * once per instance.
     */
    private BluetoothInputStream instream;

    /**
     * Builds the Bluetooth manager but does not connect it. The worker thread does not exist until
     * start().
     */
    public CangineFirmwareUpdateUtility(ContextWrapper context, IFirmwareUpdateListener listener, String btDeviceMacAddress, String btDeviceName) {
        this.context = context;
        this.listener = listener;
        this.btDeviceMacAddress = btDeviceMacAddress;
        this.btDeviceName = btDeviceName;

        stateMachine = new FirmwareUpdateStateMachine(this);
        stateMachine.enterStartState();
        // Reports each state change as progress 0 with the state name, after removing the
        // "FirmwareUpdateStateMachineMap." prefix.
        stateMachine.addStateChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                State newValue = (State) (evt.getNewValue());
                reportProgress(0, "Aktueller Zustand: " + newValue.getName().replace("FirmwareUpdateStateMachineMap." , ""));
            }
        });

        initBluetoothManager();
        firmwareDownloadManager = new FirmwareDownloadManager(this, context);
    }


    /**
     * The manager reads and writes through the switchable block reader and writer. This lets
     * changeTransferProtocol and switchWorkingMode change framing without rebuilding the manager.
     */
    private void initBluetoothManager() {
        switchableCangine2BluetoothBlockReaderAndWriter = new SwitchableCangine2BluetoothBlockReaderAndWriter();
        btManager = new BluetoothManager(context, switchableCangine2BluetoothBlockReaderAndWriter, false, null);
        btManager.register(dataReceiver);
    }

    /**
     * Holds text chunks until a complete reply has arrived. It is cleared after each forwarded
     * reply, after a firmware transfer and by reset().
     */
    private StringBuilder receivedDataBuffer = new StringBuilder();
    /**
     * Converts each chunk to ASCII without carriage returns and appends it. The buffer is
     * forwarded once it ends with a newline, "CC" or the "> " prompt. For example, the chunks "VER
     * 02-" and "01\n" are forwarded once as "VER 02-01\n". A buffer holding only "\n" is discarded
     * without forwarding.
     */
    private final IBluetoothDataReciever dataReceiver = new IBluetoothDataReciever() {
        @Override
        public void onDataReceived(byte[] data) {
            String dataString = ByteArrayConverter.toASCIIStringAndRemoveCarriageReturn(data);
            if(dataString==null || dataString.equals("")){
                return;
            }
            LogEx.v("Received=\"" + dataString.replace("\n", "\\n") + "\"");
            receivedDataBuffer.append(dataString);
            String dataStringWhole = receivedDataBuffer.toString();
            boolean wholeReceived = dataStringWhole.endsWith("\n") || dataStringWhole.endsWith("CC") || dataStringWhole.endsWith("> ");
            if (wholeReceived) {
                if(!dataStringWhole.equals("\n")) {
                    LogEx.v("ReceivedAndForward=\"" + dataStringWhole.replace("\n", "\\n") + "\"");
                    stateMachine.onReceive(receivedDataBuffer.toString());
                }
                resetReceivedDataBuffer();
            }
        }
    };

    /**
     * A device name starting with "Cg2BT" selects the CangineII_FR_BT firmware, and any other name
     * selects CangineII_FR. Failure is reported when the name is null or no firmware definition
     * can be loaded. getAvailableFirmwareUpdate parses the stored XML again on each call.
     */
    public void DetectCangineTypeViaBluetoothAdapterName() {
        if(btDeviceName!=null&&getAvailableFirmwareUpdate()!=null) {
            if (btDeviceName.startsWith("Cg2BT")) {
                firmwareDefintion = getAvailableFirmwareUpdate().searchFirmware(CangineVersionInfo.CangineType.CangineII_FR_BT);
            } else {
                firmwareDefintion = getAvailableFirmwareUpdate().searchFirmware(CangineVersionInfo.CangineType.CangineII_FR);
            }
            stateMachine.onCangineTypeDetectedSuccessfully();
        }else{
            stateMachine.onCangineTypeDetectedFailure();
        }
    }

    public void changeTransferProtocol(SwitchableCangine2BluetoothBlockReaderAndWriter.BluetoothBlockReaderAndWriterWorkingMode workingMode) {
        switchableCangine2BluetoothBlockReaderAndWriter.setWorkingMode(workingMode);
    }

    /**
     * Logs the current Bluetooth state, then checks it again 100 ms later on the worker thread.
     * The event fired depends only on whether that later state is CONNECTED.
     */
    public void checkConnectionToCangine() {
        setInfo("Bluetooth Status ist " + btManager.getState());
        seperateThreadHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(btManager.getState() == BluetoothState.CONNECTED) {
                    stateMachine.onConnected();
                }
                else
                {
                    stateMachine.onNotConnected();
                }
            }
        }, 100);

    }

    /**
     * Checks in turn that a version was read, that it parses, that its major version is at least
     * 2, that a definition is stored, and that the definition has firmware for the device type.
     * Each failed check fires onFirmwareUpdateNotPossible with its own user message. For example,
     * a major version of 1 gives the message that updates are possible only from 02-xx-xxxx.
     */
    public void checkIfFirmwareUpdatePossible() {
        if(cangineVersion!=null)
        {
            CangineVersionInfo cangineVersionInfo = new CangineVersionInfo(cangineVersion);
            if(cangineVersionInfo.hasValidVersionInfos())
            {
                if(cangineVersionInfo.getFirmwareVersionMajor() >= 2)
                {
                    if(getAvailableFirmwareUpdate()!=null) {
                        firmwareDefintion = getAvailableFirmwareUpdate().searchFirmware(cangineVersionInfo.getCangineType());
                        if(firmwareDefintion!=null) {
                            stateMachine.onFirmwareUpdatePossible();
                        }else
                        {
                            stateMachine.onFirmwareUpdateNotPossible("Firmware Update nicht möglich.\n" +
                                    "Für ihr Gerät \""+cangineVersion+"\" steht leider kein Update zur Verfügung.\nBitte kontaktieren Sie den Acme Support.\n"
                            );
                        }

                    }else
                    {
                        stateMachine.onFirmwareUpdateNotPossible("Firmware Update nicht möglich.\nEs wurde keine URL für den Download der Firmware definiert.\nBitte kontaktieren Sie den Acme Support.\n");
                    }
                }
                else
                {
                    stateMachine.onFirmwareUpdateNotPossible("Firmware Update nicht möglich.\nDie aktuell installierte Firmware ("+cangineVersionInfo.getFirmwareVersionString()+") lässt nicht via Acme App aktualisieren.\nErst ab Version 02-xx-xxxx ist dies möglich.\nBitte kontaktieren Sie den Acme Support.\n");
                }
            }else
            {
                stateMachine.onFirmwareUpdateNotPossible("Versions Infos konnten nicht korrekt ausgelesen werden. Daten:" + this.cangineVersion);
            }
        }
        else
        {
            stateMachine.onFirmwareUpdateNotPossible("Es wurden keine Versions Infos ausgelesen.");
        }
    }

    public void connectToCangineViaBluetooth() {
        LogEx.v("Start Bluetooth");
        // Starts the connection only from NOTSTARTED, so repeated calls do not restart a link
        // already in progress. The result is checked afterwards by checkConnectionToCangine.
        if(btManager.getState() == BluetoothState.NOTSTARTED) {
            btManager.startByMac(btDeviceMacAddress);
        }
        LogEx.v("Start Bluetooth finished");
    }

    public void downloadFirmware() {
        // The result arrives asynchronously through the IFirmwareDownloadListener callbacks below.
        firmwareDownloadManager.downloadFirmware(firmwareDefintion.getUrl());
    }

    /**
     * Reads and parses the preference on every call. A missing preference or invalid XML is
     * logged, and the method returns null instead of throwing.
     */
    public CangineFirmwareUpdateDefintion getAvailableFirmwareUpdate() {
        String xmlDataFirmware = PrefsHelper.loadPref(context, "CANGINE_FIRMWARE_UPDATE_DEFINITION");
        try
        {
            return  (CangineFirmwareUpdateDefintion) SimpleXMLSerializer.deserializeFromString(CangineFirmwareUpdateDefintion.class,xmlDataFirmware );
        }catch(Exception e)
        {
            LogEx.e(e);
        }
        return null;
    }

    public int getConnectCounter() {
        LogEx.v("Counter is " + connectCounter);
        return connectCounter;
    }

    @Override
    public void onFirmwareDownloadFailed(AppUpdateException appUpdateException) {
        stateMachine.onDownloadFirmwareException("Fehler beim Download der Firmware. "+appUpdateException.getMessage(context));
    }

    @Override
    public void onFirmwareDownloadFinished(File downloadedFile, UpdateDescription updateDescription) {
        setInfo("Download der neusten Firmware "+downloadedFile.getName()+" beendet.");
        // The file must be stored before the event fires, because the state machine goes on to
        // sendFirmware, which reads this field.
        this.firmware = downloadedFile;
        stateMachine.onDownloadFirmwareFinished();
    }

    @Override
    public void onFirmwareDownloadProgress(AppUpdateProgress updateProgress) {
        // Shows downloaded and total bytes, plus calcPercentage times 100 rounded to one decimal
        // place.
        setInfo("Firmware DL "+updateProgress.alreadyDownloadedInByte+"/"+updateProgress.totalUpdateSizeInByte+" = "+ RoundHelper.round(updateProgress.calcPercentage()*100,1) + "%");
    }

    @Override
    public void onFirmwareDownloadStarted() {
        stateMachine.onDownloadFirmwareStarted();
        setInfo("Starte Download der neusten Firmware");
    }

    public void onUpdateFinished() {
        listener.onUpdateFinished();
    }

    public void onUpdateStarted()
    {
        listener.onUpdateStarted();
    }

    /**
     * Strips newlines and both the "CANgineII> " and "Cg2_upd>" prompts. For example, "CANgineII>
     * 02-01\n" becomes "02-01".
     */
    public String removeControlChars(String cangineResponse) {
        return cangineResponse.replace("\n", "").replace("CANgineII> ", "").replace("Cg2_upd>", "");
    }

    public String removeNewLineFeed(String fileLine) {
        return fileLine.replace("\n", "");
    }

    public void reportProgress(int progressPercentage, String description) {
        if(listener!=null) {
            listener.onProgressChange(progressPercentage, description);
        }
    }

    public void reset() {
        receivedDataBuffer = new StringBuilder();
        cangineVersion = null;
        cangineConfig = null;
        connectCounter=0;
        firmwareDefintion = null;
        firmware = null;
        errorText  =null;
        newFirmwareInfo = null;
    }
    protected void resetReceivedDataBuffer() {
        receivedDataBuffer.setLength(0);
    }

    public void saveConfig(String configResponse) {
        // Strips only the "CANgine> " prompt and keeps any newlines, unlike removeControlChars.
        cangineConfig = configResponse.replace("CANgine> ", "");
        LogEx.v("Saved CangineConfig = \"" + cangineConfig + "\"");
    }

    public void saveVersion(String versionResponse) {
        cangineVersion = versionResponse.replace("CANgine> ", "");
        LogEx.v("Saved CangineVersion = \"" + cangineVersion + "\"");
    }

    /**
     * Each '|' is replaced by character 19 before ASCII encoding. A carriage return is always sent
     * afterwards, so an empty string sends only the carriage return. Encoding or send errors are
     * logged and not passed on.
     */
    public void send(String data) {
        try {
            byte[] dataBytes = data.replace('|', (char)19).getBytes("ASCII");
            LogEx.v("Send="+data);
            if(data.length()>0) {
                switchableCangine2BluetoothBlockReaderAndWriter.send(dataBytes, btManager);
            }
            switchableCangine2BluetoothBlockReaderAndWriter.send(ASCII_CARRIAGE_RETURN_ARRAY,btManager);
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

    /**
     * Runs on the worker thread. It clears the input stream, sends the whole file with XModem and
     * treats a negative result as an error. Any exception fires onTransferError, and success fires
     * onTransferFinishedSuccessful.
     */
    public void sendFirmware() {
        seperateThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(firmware==null)
                {
                    setErrorText("Keine Firmware zum Installieren gefunden.");
                    stateMachine.onTransferError();
                }
                if(instream == null) {
                    instream = new CangineFirmwareUpdateUtility.BluetoothInputStream();
                }
                instream.reset();
                if(outstream == null) {
                    outstream = new CangineFirmwareUpdateUtility.BluetoothOutputStream();
                }
                XModem xm = new XModem(instream, outstream);
                byte[] firmwareFileBytes;
                try
                {
                    String firmwareName = firmware.getName();
                    setInfo("\nFirmwareImage "+ firmwareName+ " wird jetzt eingespielt.");
                    firmwareFileBytes = FileReader.getBytesFromFile(firmware);

                    int result = xm.transmit(firmwareFileBytes, firmwareFileBytes.length, true, new IXModemProgressListener() {
                        @Override
                        public void onProgressUpdate(int currentBlockNumber, int totalBlocksNumber, int percentage) {
                            setInfo("- "+currentBlockNumber+"/"+totalBlocksNumber+" = "+percentage+"%");                        }
                    });
                    if(result < 0)
                    {
                        throw new IOException("XModem Fehler " + result);
                    }
                    setInfo("\nFirmwareImage "+ firmwareName+ " wurde erfolgreich eingespielt. "+result);
                    stateMachine.onTransferFinishedSuccessful();
                }catch(Exception e)
                {
                    LogEx.e(e);
                    stateMachine.onTransferError();
                }
                // Clears the text buffer so that partial text gathered during the binary transfer
                // does not prefix the next command reply.
                resetReceivedDataBuffer();
            }
        });
    }

    public void setInfo(String info) {
        // Info messages are always reported with progress 0.
        reportProgress(0 , info);
    }

    /**
     * Must be called before any method that posts to the worker thread, because it creates that
     * thread. Only then does it fire onStart.
     */
    public void start() {
        seperateThreadHandler = new SeperateThreadHandler("FirmwareUpdateThread");
        seperateThreadHandler.init();

        setInfo("Starte Firmware Update");
        setInfo("MAC-Adresse="+btDeviceMacAddress);
        setInfo("Gerätename="+btDeviceName);
        stateMachine.onStart();
    }

    public void startTimer(int timeOutMilliseconds) {
        LogEx.v("Start timer "+timeOutMilliseconds);
        // Every timer posts the same timeoutRunnable, so stopTimer cancels all pending timeouts at
        // once, including any left by a second startTimer call.
        seperateThreadHandler.getHandler().postDelayed(timeoutRunnable, timeOutMilliseconds);
    }
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogEx.v("Timeout");
            stateMachine.onTimeout();
        }
    };

    public void startTransferFirmware() {
        sendFirmware();
    }

    /**
     * Leaves btManager null, so Bluetooth calls on this instance fail after stop().
     */
    public void stop() {
        if(seperateThreadHandler!=null){
            seperateThreadHandler.destroy();
            seperateThreadHandler = null;
        }
        if(btManager!=null){
            btManager.stop();
            btManager = null;
        }
    }

    public void stopTimer() {
        seperateThreadHandler.getHandler().removeCallbacks(timeoutRunnable);
    }

    /**
     * Cancels the current reader, then toggles between the Cangine2 block reader and the
     * multi-byte reader. The reader is reset 2000 ms later on the worker thread.
     */
    public void switchWorkingMode() {
        switchableCangine2BluetoothBlockReaderAndWriter.cancel();

        if(switchableCangine2BluetoothBlockReaderAndWriter.getWorkingMode() == SwitchableCangine2BluetoothBlockReaderAndWriter.BluetoothBlockReaderAndWriterWorkingMode.Cangine2BluethoothBlockReader)
        {
            switchableCangine2BluetoothBlockReaderAndWriter.setWorkingMode(SwitchableCangine2BluetoothBlockReaderAndWriter.BluetoothBlockReaderAndWriterWorkingMode.MultiByteBluethoothBlockReader);
        }
        else
        {
            switchableCangine2BluetoothBlockReaderAndWriter.setWorkingMode(SwitchableCangine2BluetoothBlockReaderAndWriter.BluetoothBlockReaderAndWriterWorkingMode.Cangine2BluethoothBlockReader);
        }
        seperateThreadHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switchableCangine2BluetoothBlockReaderAndWriter.reset();
            }
        },2000);
        LogEx.v("Switch WorkingMode to "+ switchableCangine2BluetoothBlockReaderAndWriter.getWorkingMode());
    }

    /**
     * Sends each entry as key plus value in one command, 250 ms apart, on the worker thread. The
     * progress line shows the index before it is incremented, so three entries show 0/3, 1/3 and
     * 2/3. An interrupted sleep is logged and the loop carries on. runOnFinished runs on the
     * worker thread after the last entry.
     */
    public void writeConfigSet(Set<Map.Entry<String, String>> configList, Runnable runOnFinished)
    {
        seperateThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                int configCounter = configList.size();
                int currentConfig = 0;
                for (Map.Entry<String, String> config : configList) {
                    setInfo("Sende Config ("+currentConfig+"/"+configCounter+"):"+config.getKey() + config.getValue());
                    send(config.getKey()+config.getValue());
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        LogEx.e("Exception:",e);
                    }
                    currentConfig++;
                }
                runOnFinished.run();
            }
        });
    }

    public void writeDefaultConfig() {
        writeConfigSet(new Cangine2DefaultConfig().getConfigSet(), new Runnable() {
            @Override
            public void run() {
                stateMachine.onWriteDefaultConfigFinished();
            }
        });
    }

    /**
     * When there is no usable backup, it only warns and still fires onWriteSavedConfigFinished, so
     * the state machine continues either way.
     */
    public void writeSavedConfig() {
        if(cangineConfig!=null) {
            CangineConfigInfo configInfo = new CangineConfigInfo(cangineConfig);
            if (configInfo.hasValidConfig()) {
                writeConfigSet(configInfo.getConfigBackup(), new Runnable() {
                    @Override
                    public void run() {
                        stateMachine.onWriteSavedConfigFinished();
                    }
                });
            }else
            {
                setInfo("Es wurde kein Config Backup zurückgespielt!!!");
                stateMachine.onWriteSavedConfigFinished();
            }
        }else {
            setInfo("Es wurde kein Config Backup zurückgespielt!!!");
            stateMachine.onWriteSavedConfigFinished();
        }
    }

    public String getErrorText() {
        return errorText;
    }

    public String getNewFirmwareInfo() {
        return newFirmwareInfo;
    }

    /**
     * Counts connection attempts for the state machine, which reads the count through
     * getConnectCounter and resets it through setConnectCounter.
     */
    public void incrementConnectCounter() {
        this.connectCounter++;
    }

    public void saveNewFirmwareInfo(String response) {
        newFirmwareInfo = response;
    }

    public void setConnectCounter(int connectCounter) {
        this.connectCounter = connectCounter;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }
}
