/*
 * Holds the minimum read from XML and creates a StorageMonitorEventGenerator, which needs nothing
 * from the worker.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.storage;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Event while the free internal storage is below minFreeStorageInMB. Checked every intervall ms.
 */
@Root(name = "StorageMonitorEventGeneratorConfig", strict = false)
public class StorageMonitorEventGeneratorConfig extends AbstractTimerBasedEventGeneratorConfig {

    @Attribute(required = false)
    private int minFreeStorageInMB = 200;

    @Override
    public IEventGenerator create(EventEngineServiceWorker eventEngineServiceWorker) {
        return new StorageMonitorEventGenerator(this);
    }

    public int getMinFreeStorageInMB() {
        return minFreeStorageInMB;
    }
}
