/*
 * Holds overdueForMS read from XML and creates an OpenTasksEventGenerator with the worker's task
 * manager.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.task;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Event while at least one active task of the driver (no background task) is overdue by more than
 * overdueForMS. Checked every intervall ms.
 */
@Root(name = "OpenTasksEventGeneratorConfig", strict = false)
public class OpenTasksEventGeneratorConfig extends AbstractTimerBasedEventGeneratorConfig {

    @Attribute(required = false)
    private long overdueForMS = 0;

    @Override
    public IEventGenerator create(EventEngineServiceWorker eventEngineServiceWorker) {
        return new OpenTasksEventGenerator(this, eventEngineServiceWorker.getTaskManager());
    }

    public long getOverdueForMS() {
        return overdueForMS;
    }
}
