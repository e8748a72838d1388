/*
 * Raises or finishes the event from each BatteryInfo that BatteryInfoHelper delivers. It listens
 * to both level and power-source changes, so plugging in a charger can end the event without any
 * level change. start registers both listeners and evaluates the current info once; stop
 * unregisters them.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.battery;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.device.battery.BatteryInfo;
import de.obvitix.mobile.android.spedionapp.service.device.battery.BatteryInfoHelper;
import de.obvitix.mobile.android.spedionapp.service.device.battery.IBatteryLevelChangeListener;
import de.obvitix.mobile.android.spedionapp.service.device.battery.IPowerSourceChangeListener;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGenerator;

/**
 * Checks the battery on every level or power-source change reported by BatteryInfoHelper.
 */
public class BatteryLevelEventGenerator extends AbstractEventGenerator<BatteryLevelEventGeneratorConfig>
        implements IBatteryLevelChangeListener, IPowerSourceChangeListener {

    private final BatteryInfoHelper batteryInfoHelper;

    public BatteryLevelEventGenerator(BatteryLevelEventGeneratorConfig config, ContextWrapper context) {
        super(config);
        this.batteryInfoHelper = BatteryInfoHelper.getInstance(context);
    }

    private void check(BatteryInfo info) {
        // Missing or invalid info changes nothing, and the event keeps its previous state.
        if (info == null || !info.isValid()) {
            return;
        }
        // Both bounds belong to the allowed range: with minLevel 20 and maxLevel 95, levels 20 and
        // 95 stay quiet while 19 or 96 fires.
        boolean outOfRange = info.batteryLevel < getConfig().getMinLevel() || info.batteryLevel > getConfig().getMaxLevel();
        // Out of range fires unless onlyWhenNotCharging is set and a power source is plugged in;
        // in that case the event finishes.
        if (outOfRange && !(getConfig().isOnlyWhenNotCharging() && info.isPluggedToPowerSource)) {
            onEvent();
        } else {
            onEventFinished();
        }
    }

    @Override
    public void onBatteryLevelChanged(BatteryInfo batteryInfo) {
        check(batteryInfo);
    }

    @Override
    public void onPowerSourceChanged(BatteryInfo info) {
        check(info);
    }

    @Override
    public void start() {
        super.start();
        // The casts select the register overload for each listener type, since the class
        // implements both interfaces.
        batteryInfoHelper.register((IBatteryLevelChangeListener) this);
        batteryInfoHelper.register((IPowerSourceChangeListener) this);
        check(batteryInfoHelper.getInfo());
    }

    @Override
    public void stop() {
        batteryInfoHelper.unRegister((IBatteryLevelChangeListener) this);
        batteryInfoHelper.unRegister((IPowerSourceChangeListener) this);
        super.stop();
    }
}
