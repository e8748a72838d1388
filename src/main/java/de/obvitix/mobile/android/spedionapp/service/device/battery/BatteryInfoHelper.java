/*
 * Turns Android battery and power broadcasts into BatteryInfo snapshots and passes them to two
 * kinds of registered listeners. After start(), one receiver handles battery-changed,
 * power-connected and power-disconnected intents. Each intent produces a new snapshot that is
 * compared against lastBatteryInfo. Level listeners are notified when the level differs, and power
 * source listeners when the plug state differs. The new snapshot then replaces lastBatteryInfo,
 * which getInfo() exposes. stop() unregisters the receiver, so it must follow start().
 */
package de.obvitix.mobile.android.spedionapp.service.device.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Service helper for notifying its clients about changed battery level and power source
 *
 */
public class BatteryInfoHelper implements IServiceWorker {
    private static BatteryInfoHelper instance;
    private BroadcastReceiver batteryLevelReceiver = null;
    /**
     * Copy-on-write lists let listeners register or unregister while a notify loop is iterating,
     * without a ConcurrentModificationException.
     */
    private final List<IPowerSourceChangeListener> powerSourceChangeListeners = new CopyOnWriteArrayList<>();
    private final List<IBatteryLevelChangeListener> batteryLevelChangeListeners = new CopyOnWriteArrayList<>();
    /**
     * Written only by the receiver and replaced with a fresh object on every broadcast, never
     * modified in place.
     */
    private BatteryInfo lastBatteryInfo = null;
    private final ContextWrapper context;

    public BatteryInfoHelper(ContextWrapper context) {
        lastBatteryInfo = new BatteryInfo();
        // Both levels start unknown, so isValid() stays false until at least two real level
        // readings have arrived.
        lastBatteryInfo.batteryLevel = BatteryInfo.BATTERY_LEVEL_UNKNOWN;
        lastBatteryInfo.previousBatteryLevel = BatteryInfo.BATTERY_LEVEL_UNKNOWN;
        // Starting as plugged means a first broadcast reporting unplugged fires the power source
        // listeners, while one reporting plugged does not.
        lastBatteryInfo.isPluggedToPowerSource = true;
        lastBatteryInfo.hasDozeMode = false;
        lastBatteryInfo.isDozeModeDisabled = false;
        this.context = context;
    }

    /**
     * Lazily creates one shared instance; only the context passed on the first call is kept, and
     * later arguments are ignored.
     */
    public static synchronized BatteryInfoHelper getInstance(ContextWrapper context) {
        if (instance == null) {
            instance = new BatteryInfoHelper(context);
        }

        return instance;
    }

    @Override
    public void dispose() {
        // not used
    }

    public void register(IPowerSourceChangeListener listener) {
        // The contains check, which uses equals, keeps a listener from being added twice.
        if (!powerSourceChangeListeners.contains(listener)) {
            powerSourceChangeListeners.add(listener);
        }
    }

    /**
     * Start the receiver for receiving and processing battery information messages
     */
    @Override
    public void start() {
        batteryLevelReceiver = new BroadcastReceiver() {

            // Runs on whatever thread delivers the broadcast.
            private void notifyBatteryLevelChangeListeners(BatteryInfo batteryInfo) {
                for (IBatteryLevelChangeListener listener : batteryLevelChangeListeners) {
                    listener.onBatteryLevelChanged(batteryInfo);
                }
            }

            private void notifyPowerSourceChangeListeners(BatteryInfo batteryInfo) {
                for (IPowerSourceChangeListener listener : powerSourceChangeListeners) {
                    listener.onPowerSourceChanged(batteryInfo);
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                BatteryInfo batteryInfo = new BatteryInfo();

                if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // Missing extras default to -1, which leaves the level at -1, equal to
                    // BATTERY_LEVEL_UNKNOWN.
                    int rawBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    int batteryLevel = -1;
                    if (rawBatteryLevel >= 0 && scale > 0) {
                        // Scales to a whole percentage with integer division, for example 3 of
                        // scale 5 gives 60, and 2 of scale 3 gives 66.
                        batteryLevel = rawBatteryLevel * 100 / scale;
                    }
                    batteryInfo.batteryLevel = batteryLevel;
                    // On the first battery broadcast this is still unknown (-1), so that snapshot
                    // is invalid.
                    batteryInfo.previousBatteryLevel = lastBatteryInfo.batteryLevel;

                    int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                    // Only AC and USB count as plugged; any other value, including wireless or the
                    // -1 default, counts as unplugged.
                    if (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                        batteryInfo.isPluggedToPowerSource = true;
                    } else {
                        batteryInfo.isPluggedToPowerSource = false;
                    }
                } else if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
                    // Connect and disconnect intents carry no level, so the last level is reused
                    // for both fields. The level comparison below therefore never fires for them.
                    batteryInfo.batteryLevel = lastBatteryInfo.batteryLevel;
                    batteryInfo.previousBatteryLevel = lastBatteryInfo.batteryLevel;
                    batteryInfo.isPluggedToPowerSource = true;
                } else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
                    batteryInfo.batteryLevel = lastBatteryInfo.batteryLevel;
                    batteryInfo.previousBatteryLevel = lastBatteryInfo.batteryLevel;
                    batteryInfo.isPluggedToPowerSource = false;
                }

                //doze mode state
                batteryInfo.hasDozeMode = DeviceInfoHelper.hasDozeMode(BatteryInfoHelper.this.context);
                batteryInfo.isDozeModeDisabled = DeviceInfoHelper.isDozeModeDisabled(BatteryInfoHelper.this.context);

                //battery level changed
                if (lastBatteryInfo.batteryLevel != batteryInfo.batteryLevel) {
                    notifyBatteryLevelChangeListeners(batteryInfo);
                }

                //power source changed
                if (lastBatteryInfo.isPluggedToPowerSource != batteryInfo.isPluggedToPowerSource) {
                    // Assigned before notifying so that power source listeners calling getInfo()
                    // already see the new state.
                    lastBatteryInfo = batteryInfo;
                    notifyPowerSourceChangeListeners(batteryInfo);
                }

                // Needed for every broadcast where the plug state did not change.
                lastBatteryInfo = batteryInfo;
            }
        };

        IntentFilter batteryChangedFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Battery-changed is a sticky broadcast, so registering delivers the current state at once
        // as an initial reading.
        context.registerReceiver(batteryLevelReceiver, batteryChangedFilter);

        IntentFilter powerConnectedFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        // The same receiver is registered under three separate filters, and the action check in
        // onReceive tells the intents apart.
        context.registerReceiver(batteryLevelReceiver, powerConnectedFilter);

        IntentFilter powerDisconnectedFilter = new IntentFilter(Intent.ACTION_POWER_DISCONNECTED);
        context.registerReceiver(batteryLevelReceiver, powerDisconnectedFilter);
    }

    /**
     * Stop the receiver for receiving and processing battery information messages
     */
    @Override
    public void stop() {
        // A single unregister removes all three filter registrations of this receiver.
        context.unregisterReceiver(batteryLevelReceiver);
    }

    public void unRegister(IPowerSourceChangeListener listener) {
        if (powerSourceChangeListeners.contains(listener)) {
            powerSourceChangeListeners.remove(listener);
        }
    }

    public void register(IBatteryLevelChangeListener listener) {
        if (!batteryLevelChangeListeners.contains(listener)) {
            batteryLevelChangeListeners.add(listener);
        }
    }

    public void unRegister(IBatteryLevelChangeListener listener) {
        if (batteryLevelChangeListeners.contains(listener)) {
            batteryLevelChangeListeners.remove(listener);
        }
    }

    /**
     * Returns the current information of this worker
     *
     * @return actual battery info
     */
    public BatteryInfo getInfo() {
        // Returns the shared snapshot object itself, which the next broadcast replaces.
        return lastBatteryInfo;
    }

    /**
     * Return true if this service worker is enabled
     *
     * @return true if this worker is enabled, false otherwise
     */
    @Override
    public boolean isEnabled() {
        // Always enabled, with no preference check.
        return true;
    }
}
