/*
 * Runs one Bluetooth device connection as a state machine on its own looper thread. startByMac
 * starts a thread with a Looper and Handler, waits for the handler, then posts a runnable that
 * makes a ScanningBluetoothState the current state. Event methods such as connectOk, scanFailed or
 * bluetoothDisabled hand the event to the current IBluetoothState on the caller's thread; only
 * sleepFinished is posted to the Bluetooth thread. States switch through setState, which runs the
 * old state's exit action and then the new state's entry action. Connection and scan outcomes go
 * out to state listeners, and received bytes go out to data receivers, while cancel and stop tear
 * down the state and the thread.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth;

import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader.IBlockReader;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.IBluetoothState;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.ScanningBluetoothState;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.timeout.SeparateThreadTimeoutHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements IBluetoothState so events can be sent to the manager, which passes them on to the
 * current state instead of acting as a state itself.
 */
public class BluetoothManager implements IBluetoothDevice, IBluetoothState, IBluetoothStateProvider {
    private final ContextWrapper context;
    private String macAdressOfBluetoothDevice;
    private final IBlockReader blockReader;
    private final boolean useConnectedTimeout;

    /**
     * Cleared by each startByMac and otherwise read and written only through its accessors.
     */
    private boolean isStackResetDone=false;

    /**
     * Null until startByMacRunnable installs the first state; the event methods below use it
     * without a null check, so they need a started manager.
     */
    private IBluetoothState state;
    /**
     * Copy-on-write, so pushDataToReceivers can iterate while receivers are registered or removed
     * from another thread.
     */
    private final List<IBluetoothDataReciever> dataReceivers = new CopyOnWriteArrayList<IBluetoothDataReciever>();

    /**
     * The thread, handler and looper are set together by initBluetoothThread and cleared together
     * by stopBluetoothThread; the handler and looper are written by the new thread itself.
     */
    private Thread bluetoothThread;
    private Handler bluetoothHandler;
    private Looper bluetoothLooper;


    public int scanningCounter=0;
    private List<IBluetoothStateListener> bluetoothStateListener= new ArrayList<IBluetoothStateListener>();

    public boolean bluetoothStateResetAllowed=true;

    public String logFileName = "ConnectionLog.txt";
    public String logDir = "/Fms/";
    public static final String FMS_LOG_FILE_DIR = "/Fms/";
    public static final String FMS_LOG_FILE_NAME = "ConnectionLog.txt";


    /**
     * Initialised on every initBluetoothThread and destroyed only in stop.
     */
    public SeparateThreadTimeoutHelper separateThreadTimeoutHelper;


    public void doEntryAction() {

    }

    public void doExitAction() {
    }

    /**
     * Does not start the thread or any state; that happens in startByMac.
     */
    public BluetoothManager(ContextWrapper pContext,
                            IBlockReader pBlockReader,
                            boolean pUseConnectedTimeout,
                            IBluetoothLowEnergyScanner pLeScanner) {
        this.context = pContext;
        this.useConnectedTimeout = pUseConnectedTimeout;
        this.blockReader = pBlockReader;
        separateThreadTimeoutHelper = new SeparateThreadTimeoutHelper("BluetoothManager");

        if(pLeScanner!=null){
            pLeScanner.disableAutomaticBluetoothEnabler();
        }
    }

    /**
     * Stops any earlier thread first, so at most one looper thread is alive; returns before the
     * new thread has created its handler, so callers must wait for bluetoothHandler.
     */
    private void initBluetoothThread() {
        separateThreadTimeoutHelper.init();

        try {

            if (bluetoothThread != null) {
                stopBluetoothThread();
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    Looper.prepare();//Prepare Looper

                    //Setze looper und handler in manager
                    bluetoothLooper = Looper.myLooper();
                    // Binds to this thread's looper because Looper.prepare ran just above.
                    bluetoothHandler = new Handler(); //Use default constructor as we already called Looper.prepare before

                    // Blocks here, processing posted runnables, until the looper is quit in
                    // stopBluetoothThread.
                    Looper.loop();//Enter event-loop
                }
            };


            bluetoothThread = new Thread(runnable, "BluetoothManager");
            bluetoothThread.start();
            LogEx.v("Thread started");
        } catch (Exception e) {
            LogEx.e("Exception: ", e);
        }
    }

    /**
     * Quitting the looper makes loop() return so run ends, and join then waits for the thread to
     * finish; this must not run on the Bluetooth thread itself, since join would wait on its own
     * thread.
     */
    private void stopBluetoothThread() {

        try {

            if(bluetoothLooper!=null){
                bluetoothLooper.quit();
            }
            //Finish Bluetooth Connection Thread
            if (bluetoothThread != null) {
                bluetoothThread.interrupt();


                try {
                    bluetoothThread.join();
                } catch (InterruptedException e) {
                    LogEx.e("Exception:", e);
                }
            }

            // Clearing these makes sleepFinished drop its posts and makes the next startByMac wait
            // for a fresh handler.
            bluetoothThread = null;
            bluetoothHandler = null;
            bluetoothLooper = null;

            LogEx.v("Thread stopped");

        } catch (Exception e) {
            LogEx.e("Exception: ", e);
        }
    }

    public void bluetoothDisabled() {
        state.bluetoothDisabled();
    }

    @Override
    public void cancel() {
        if (state != null) {
            state.cancel();
        }
        stopBluetoothThread();
    }

    /**
     * The state handles the failure before listeners hear the error code.
     */
    public void connectFailed(int errorCode) {
        state.connectFailed(errorCode);
        onBluetoothConnectFailed(errorCode);
    }


    public void connectOk() {
        state.connectOk();
        onBluetoothConnect();
    }

    public void connectRefused() {
        state.connectRefused();
    }

    public void connectionFailed() {
        state.connectionFailed();
    }

    /**
     * Builds a diagnostic dump of the Bluetooth thread's current stack, one frame per line.
     */
    public String getBluetoothThreadStacktrace() {
        if (bluetoothThread != null) {
            StringBuilder strong = new StringBuilder();
            StackTraceElement[] traceArray = bluetoothThread.getStackTrace();
            for (StackTraceElement element : traceArray) {
                strong.append(element.toString());
                strong.append("\n");
            }
            return strong.toString();
        } else {
            return "Bluetooth Thread is null;";
        }
    }

    /**
     * Reports NOTSTARTED only before the first state exists; cancel does not clear state, so the
     * last state ID is still returned afterwards.
     */
    public BluetoothState getState() {
        if (state != null) {
            return state.getStateID();
        } else {
            return BluetoothState.NOTSTARTED;
        }
    }

    public BluetoothState getStateID() {
        throw new RuntimeException("This is not a State!");
    }

    public boolean isConnected() {
        return getState() == BluetoothState.CONNECTED;
    }

    /**
     * Listeners are called synchronously on the caller's thread, in registration order; the three
     * methods below work the same way.
     */
    public void onBluetoothConnect() {
        if(bluetoothStateListener!=null){
            for (IBluetoothStateListener listener : bluetoothStateListener) {
                listener.onBluetoothConnected();
            }
        }
    }

    public void onBluetoothConnectFailed(int errorCode) {
        if(bluetoothStateListener!=null){
            for (IBluetoothStateListener listener : bluetoothStateListener) {
                listener.onBluetoothConnectFailed(errorCode);
            }
        }
    }

    public void onBluetoothScanFinishedRegularly() {
        if(bluetoothStateListener!=null){
            for (IBluetoothStateListener listener : bluetoothStateListener) {
                listener.onBluetoothScanFinishedRegularly();
            }
        }
    }

    public void onBluetoothScanTimeout() {
        if(bluetoothStateListener!=null){
            for (IBluetoothStateListener listener : bluetoothStateListener) {
                listener.onBluetoothScanTimeout();
            }
        }
    }

    /**
     * Every receiver gets the same array instance.
     */
    public void pushDataToReceivers(byte[] data) {
        for (IBluetoothDataReciever reciever : dataReceivers) {
            reciever.onDataReceived(data);
        }
    }

    /**
     * Adding the same receiver again is ignored.
     */
    public void register(IBluetoothDataReciever reciever) {
        if (!dataReceivers.contains(reciever)) {
            dataReceivers.add(reciever);
        }
    }

    public void registerBluetoothStateListener(IBluetoothStateListener pBluetoothNotWorkingListener) {
        if (bluetoothStateListener == null) {
            bluetoothStateListener = new ArrayList<IBluetoothStateListener>();
        }
        if (!bluetoothStateListener.contains(pBluetoothNotWorkingListener)) {
            bluetoothStateListener.add(pBluetoothNotWorkingListener);
        }
    }

    public void removeBluetoothNotWorkingListener(IBluetoothStateListener pBluetoothNotWorkingListener) {
        if (bluetoothStateListener != null && bluetoothStateListener.contains(pBluetoothNotWorkingListener)) {
            bluetoothStateListener.remove(pBluetoothNotWorkingListener);
        }
    }

    public void scanFailed() {
        state.scanFailed();
    }


    public void scanOk() {
        state.scanOk();
    }


    /**
     * Returns false until startByMac has installed a state; otherwise the state decides.
     */
    public boolean send(final byte[] message) {
        if (state != null) {
            return state.send(message);
        } else {
            LogEx.w("Bluetooth send State is null");
            return false;
        }
    }


    /**
     * Synchronized so transitions do not interleave; the old state exits before the new one
     * enters, and the log reads, for example, "Bluetooth StateChange: ScanningBluetoothState -->
     * X".
     */
    public synchronized void setState(IBluetoothState pNewState) {

        state.doExitAction();

        // Logging für Statechange
        LogEx.w("Bluetooth StateChange: " + state.getClass().getSimpleName() + " --> " + pNewState.getClass().getSimpleName());
        state = pNewState;
        state.doEntryAction();
    }

    /**
     * Runs the state's sleepFinished on the Bluetooth thread; if the thread is not running, the
     * event is dropped.
     */
    public void sleepFinished() {
        if(bluetoothHandler!=null) {
            bluetoothHandler.post(sleepFinishedRunable);
        }
    }


    private final Runnable sleepFinishedRunable = new Runnable() {

        @Override
        public void run() {
            state.sleepFinished();
        }
    };


    /**
     * Sets the first state directly rather than through setState, since there is no earlier state
     * to exit.
     */
    Runnable startByMacRunnable = new Runnable() {
        @Override
        public void run() {
            state = new ScanningBluetoothState(macAdressOfBluetoothDevice, context, BluetoothManager.this);

            LogEx.w("Bluetooth StateChange: Start --> " + state.getClass().getSimpleName());
            state.doEntryAction();
        }
    };

    /**
     * Waits up to 201 polls of 50 ms (about 10 s) for the new thread's handler; if none appears,
     * it returns without posting and no state starts. The MAC is stored before the post so the
     * runnable reads it on the Bluetooth thread.
     */
    public void startByMac(String macAdressOfBluetoothDevice) {
        isStackResetDone=false;
        writeLogEntry("Bluetooth - Start");
        initBluetoothThread();
        this.macAdressOfBluetoothDevice = macAdressOfBluetoothDevice;

        int count = 0;
        while (bluetoothHandler == null) {
            try {
                Thread.sleep(50);
                count++;
                LogEx.i("Bluetooth Manager wait for Handler.");
                if (count > 200) {
                    return;
                }
            } catch (InterruptedException e) {
                LogEx.e("Exception:", e);
            }
        }
        bluetoothHandler.post(startByMacRunnable);
    }

    /**
     * Unlike cancel, this also destroys the timeout helper; the next startByMac initialises it
     * again.
     */
    public void stop() {
        cancel();
        separateThreadTimeoutHelper.destroy();
    }

    public void unregister(IBluetoothDataReciever reciever) {
        dataReceivers.remove(reciever);
    }

    /**
     * Appends to the file named by logFileName inside logDir.
     */
    public void writeLogEntry(String message) {
        LogFileWriter.writeExtraLargeLog(message, logDir, logFileName);
    }


   public IBlockReader getBluetoothBlockReader(){
       return blockReader;
   }

    public boolean useConnectedTimeout() {
        return useConnectedTimeout;
    }

    public Handler getBluetoothHandler() {
        return bluetoothHandler;
    }

    public String getMacAdressOfBluetoothDevice() {
        return macAdressOfBluetoothDevice;
    }

    public boolean isStackResetDone() {
        return isStackResetDone;
    }

    public void setStackResetDone(boolean isStackResetDone) {
        this.isStackResetDone = isStackResetDone;
    }
}
