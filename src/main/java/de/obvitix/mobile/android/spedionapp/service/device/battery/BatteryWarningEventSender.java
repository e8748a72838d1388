/*
 * Watches battery level changes from the shared BatteryInfoHelper and sends one battery warning
 * action each time the level drops across a configured threshold. start() loads the threshold from
 * preferences and registers a level listener only when the warning preference is enabled. The
 * listener ignores snapshots without two known levels. It sends through the main processing logic
 * only on a downward crossing. stop() removes the listener again.
 */
package de.obvitix.mobile.android.spedionapp.service.device.battery;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/**
 * Sends a battery warning event, if the current battery level drops to or
 * below the specified threshold
 */
public class BatteryWarningEventSender implements IServiceWorker {

    /**
     * Percentage used when the preference is missing or cannot be parsed.
     */
    private static final double DEFAULT_BATTERY_WARNING_THRESHOLD = 10;
    private IBatteryLevelChangeListener batteryLevelChangeListener;
    private double batteryWarningThreshold = DEFAULT_BATTERY_WARNING_THRESHOLD;
    private ContextWrapper context;
    private IMainProcessingLogic mainProcessingLogic;

    public BatteryWarningEventSender(ContextWrapper context, IMainProcessingLogic mainProcessingLogic) {
        this.context = context;
        this.mainProcessingLogic = mainProcessingLogic;
    }

    @Override
    public void dispose() {
        //not used
    }

    /**
     * Returns true, if actually the battery warning threshold has been passed, otherwise
     * false is returned.
     *
     * @param batteryInfo current BatteryInfo object
     * @return true, if the threshold has been passed, otherwise false
     */
    private boolean isThresholdPassed(BatteryInfo batteryInfo) {
        // With threshold 10: previous 11 and current 10 gives true; previous 10 and current 9
        // gives false because the level was already at the threshold; previous 9 and current 12
        // gives false. Each downward crossing therefore warns only once.
        return batteryInfo.previousBatteryLevel > getBatteryWarningThreshold()
                && batteryInfo.batteryLevel <= getBatteryWarningThreshold();
    }

    private void loadBatteryWarningThreshold() {
        try {
            // Any exception, such as an unparsable or null preference value, falls back to the
            // default.
            batteryWarningThreshold = Double.parseDouble(PrefsHelper.loadPref(context,
                    "BATTERY_WARNING_THRESHOLD"));
        } catch (Exception e) {
            LogEx.e("BATTERY_WARNING_THRESHOLD konnte nicht geparst werden", e);
            batteryWarningThreshold = DEFAULT_BATTERY_WARNING_THRESHOLD;
        }
        LogEx.v("BatteryWarningThreshold is " + batteryWarningThreshold);
    }

    private void sendBatteryWarningEvent() {
        mainProcessingLogic.send(
                ActionDefinitionBuilder.getInstance(context)
                        .getStaticActionDefinition(
                                StaticActionDefinitionTypes.BatterieWarnung).getAction(context));

        LogEx.v("Sended BatteryWarning");
    }

    @Override
    public boolean isEnabled() {
        return PrefsHelper.loadBooleanPref(context, "BATTERY_WARNING_ENABLED");
    }

    /**
     * Reads the BATTERY_WARNING_THRESHOLD from the preferences and, if enabled, registers for battery level changes
     */
    @Override
    public void start() {
        LogEx.v("BatteryWarningEventSender is started");
        // The threshold is reloaded on every start, even when warnings are disabled, so a changed
        // preference applies from the next start.
        loadBatteryWarningThreshold();

        // The enabled flag is read only here; changing it later has no effect until stop and
        // start.
        if (isEnabled()) {
            batteryLevelChangeListener = new IBatteryLevelChangeListener() {
                @Override
                public void onBatteryLevelChanged(BatteryInfo batteryInfo) {
                    // isValid() needs both levels known, so the first reading after the helper
                    // starts (previous -1) never triggers a warning.
                    if (batteryInfo != null && batteryInfo.isValid()) {
                        LogEx.v("BatteryLevelChange: " + batteryInfo.previousBatteryLevel + " - " + batteryInfo.batteryLevel);

                        if (isThresholdPassed(batteryInfo)) {
                            sendBatteryWarningEvent();
                        }
                    }
                }
            };

            BatteryInfoHelper batteryInfoHelper = BatteryInfoHelper.getInstance(context);
            batteryInfoHelper.register(batteryLevelChangeListener);
        }
    }

    /**
     * Stop the battery level change receiver
     */
    @Override
    public void stop() {
        // The listener exists only if start ran while enabled; unregistering it twice does nothing
        // because of the contains check.
        if (batteryLevelChangeListener != null) {
            BatteryInfoHelper.getInstance(context).unRegister(batteryLevelChangeListener);
        }
        LogEx.v("BatteryWarningEventSender is stopped");
    }

    private double getBatteryWarningThreshold() {
        return batteryWarningThreshold;
    }
}
