/*
 * Listener config whose Command element is parsed into a MaintenanceMessage. create builds a
 * MaintenanceCommandEventListener that passes this message to the worker's maintenance processing
 * logic on each event.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.device;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.MaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListener;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListenerConfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="MaintenanceCommandEventListenerConfig", strict=false)
public class MaintenanceCommandEventListenerConfig implements IEventListenerConfig {

    /**
     * Required element, so a config without Command fails to parse instead of leaving this null.
     */
    @Element(name="Command")
    private MaintenanceMessage command;

    @Override
    public IEventListener create(EventEngineServiceWorker serviceWorker) {
        return new MaintenanceCommandEventListener(this, serviceWorker.getMaintenanceProcessingLogic());
    }

    public MaintenanceMessage getCommand() {
        return this.command;
    }
}
