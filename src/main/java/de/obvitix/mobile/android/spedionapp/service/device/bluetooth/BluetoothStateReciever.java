/*
 * Tracks the Bluetooth adapter's power state from ACTION_STATE_CHANGED broadcasts and tells
 * listeners about every change; it also resets the Bluetooth stack by switching the adapter off
 * and on again. resetBluetoothStack adds a listener that re-enables Bluetooth once the state reads
 * off and finishes once it reads on. A 60 s timeout on timeoutHandler forces the finish if the on
 * state never arrives. Finishing unregisters the broadcast receiver and calls the completion
 * listener 3000 ms later.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.IOnBluetoothStackResetFinished;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BluetoothStateReciever extends BroadcastReceiver {
   
    private int bluetoothState = 10;
    private final List<IBluetoothStateChangeListener> listeners = new CopyOnWriteArrayList<IBluetoothStateChangeListener>();
    /**
     * Created only in registerBroadcastReciever, on the registering thread's looper;
     * resetBluetoothStack posts its timeout here, so that registration must have happened first.
     */
    private Handler timeoutHandler;

    /**
     * Unregisters first so no more broadcasts arrive. Then it reports completion 3000 ms later on
     * the calling thread's looper, without blocking that thread.
     */
    private void finishReset(ContextWrapper pContext, final IOnBluetoothStackResetFinished pResetFinishedListener) {
        unregisterBroadcastReciever(pContext);
        LogEx.i("Bluetooth Stack Reset Done");
        // The plain Handler constructor binds to the current thread's looper, so this needs a
        // thread with a looper.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (pResetFinishedListener != null) {
                    pResetFinishedListener.onStackResetFinished();
                }
            }
        }, 3000);
    }

    /**
     * The copy-on-write list lets a listener unregister while notification is in progress.
     */
    private void notifyListeners() {
        for (IBluetoothStateChangeListener listener : listeners) {
            listener.onStateChange(this);
        }

    }

    /**
     * Ignores every action except adapter state changes; a missing EXTRA_STATE counts as
     * STATE_OFF.
     */
    public void onReceive(Context pContext, Intent pText) {

        final String action = pText.getAction();

        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            final int state = pText.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);

            // Stored before notifying, so listeners see the new value through the getters; the
            // switch below only logs.
            this.bluetoothState = state;
            LogEx.v("On Bluetooth State Update: "+state);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    LogEx.v("Bluetooth State Changed: STATE_OFF");
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    LogEx.v("Bluetooth State Changed: TURNING_OFF");
                    break;
                case BluetoothAdapter.STATE_ON:
                    LogEx.v("Bluetooth State Changed: STATE_ON");
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    LogEx.v("Bluetooth State Changed: TURNING_ON");
                    break;
            }
            notifyListeners();
        }
    }

    public void registerBroadcastReciever(Context pContext) {
        pContext.registerReceiver(this,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // Prepares a looper first so that new Handler does not throw; posted callbacks still run
        // only once that looper is looping.
        if (Looper.myLooper() == null) {
            try {
                Looper.prepare();
            } catch (Exception e) {
                LogEx.e(e);
            }
        }
        timeoutHandler = new Handler();
    }

    public void registerListener(IBluetoothStateChangeListener pListener) {
        if (!listeners.contains(pListener)) {
            listeners.add(pListener);
        }
    }

    /**
     * Registers a listener, then turns Bluetooth off, so the resulting broadcasts drive the
     * listener through off and then on.
     */
    public void resetBluetoothStack(final ContextWrapper pContext, final IOnBluetoothStackResetFinished pResetFinishedListener) {

        final Runnable timeoutRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    LogEx.e("Bluetooth Stack Reset Timeout!!! - Start");
                    if (!BluetoothHelper.isBluetoothEnabled()) {
                        BluetoothHelper.enableBluetooth(pContext);
                    }
                    LogEx.e("Bluetooth Stack Reset Timeout!!! - Bluetooth enabled");
                    finishReset(pContext, pResetFinishedListener);
                    LogEx.e("Bluetooth Stack Reset Timeout!!! - Done");
                } catch (Exception e) {
                    LogEx.e("Exception at Stack Reset" +e);
                }
            }
        };

        registerListener(new IBluetoothStateChangeListener() {

            @Override
            public void onStateChange(BluetoothStateReciever pReciever) {
                // Off means the first half of the reset is done, so Bluetooth is turned back on;
                // on means the reset is complete, so the timeout is cancelled.
                if (pReciever.isBluetoothDisabled()) {
                    BluetoothHelper.enableBluetooth(pContext);
                }
                if (pReciever.isBluetoothEnabled()) {
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    finishReset(pContext, pResetFinishedListener);
                }
            }
        });
        // Only a thread that already has a looper registers for broadcasts and disables Bluetooth;
        // otherwise a looper is only prepared.
        if (Looper.myLooper() == null) {
            try {
                Looper.prepare();
            } catch (Exception e) {
                CrashHandler.getInstance().logException(e);
            }
        } else {
            registerBroadcastReciever(pContext);
            BluetoothHelper.disableBluetooth(pContext);
        }
        // Starte einen Timeout, nach einer Minute wird unabhängig vom Status ein
        // finishReset gefeuert
        timeoutHandler.postDelayed(timeoutRunnable, 60000);
    }

    /**
     * Failures are logged and swallowed, so unregistering when not registered does no harm.
     */
    public void unregisterBroadcastReciever(Context pContext) {
        try {
            pContext.unregisterReceiver(this);
        } catch (Exception e) {
            LogEx.w("BluetoothStateReciever could not unregister",e);
        }
    }

    public void unregisterListener(IBluetoothStateChangeListener pListener) {
        if (listeners.contains(pListener)) {
            listeners.remove(pListener);
        }
    }

    public int getBluetoothState() {
        return bluetoothState;
    }

    /**
     * Transitional states such as TURNING_ON count as neither disabled nor enabled.
     */
    public boolean isBluetoothDisabled() {
        return bluetoothState == BluetoothAdapter.STATE_OFF;
    }

    public boolean isBluetoothEnabled() {
        return bluetoothState == BluetoothAdapter.STATE_ON;
    }

    /**
     * Changes the stored state without notifying listeners.
     */
    public void setBluetoothState(int bluetoothState) {
        this.bluetoothState = bluetoothState;
    }

}
