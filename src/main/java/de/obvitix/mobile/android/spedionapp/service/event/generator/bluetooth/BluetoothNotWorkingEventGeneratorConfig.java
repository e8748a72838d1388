/*
 * Holds the failure threshold read from XML and creates the generator with the worker's Bluetooth
 * FMS manager, which the generator accepts as null.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.bluetooth;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Event once the Bluetooth link to the FMS adapter failed maxFailures times in a row (connect
 * failures and scan timeouts); it finishes when the adapter connects again.
 */
@Root(name = "BluetoothNotWorkingEventGeneratorConfig", strict = false)
public class BluetoothNotWorkingEventGeneratorConfig extends AbstractEventGeneratorConfig {

    @Attribute(required = false)
    private int maxFailures = 5;

    @Override
    public IEventGenerator create(EventEngineServiceWorker eventEngineServiceWorker) {
        return new BluetoothNotWorkingEventGenerator(this, eventEngineServiceWorker.getBluetoothFmsManager());
    }

    public int getMaxFailures() {
        return maxFailures;
    }
}
