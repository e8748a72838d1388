/*
 * On each timer trigger compares DeviceEnvironmentHelper.getFreeInternalFlashSize with
 * minFreeStorageInMB, raising the event below it and finishing it otherwise.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.storage;

import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;

public class StorageMonitorEventGenerator extends AbstractTimerBasedEventGenerator<StorageMonitorEventGeneratorConfig> {

    public StorageMonitorEventGenerator(StorageMonitorEventGeneratorConfig config) {
        super(config);
    }

    @Override
    public void notifyByTrigger() {
        // A value equal to the minimum counts as enough, e.g. 200 against 200 finishes the event.
        if (DeviceEnvironmentHelper.getFreeInternalFlashSize() < getConfig().getMinFreeStorageInMB()) {
            onEvent();
        } else {
            onEventFinished();
        }
    }
}
