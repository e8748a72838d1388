/*
 * Listener config read from an element holding a nested KnoxCommand and an optional delay. create
 * wires a KnoxCommandEventListener to the service worker's bundle publisher, main processing logic
 * and context.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.device;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListener;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="KnoxCommandEventListenerConfig", strict=false)
public class KnoxCommandEventListenerConfig implements IEventListenerConfig {

    /**
     * Required by the annotation default, yet getCommand still checks it for null.
     */
    @Element(name="KnoxCommand")
    private KnoxCommandConfig command;

    /**
     * Milliseconds to wait before the command runs, since the listener passes it to
     * Handler.postDelayed; stays 0 when the attribute is absent.
     */
    @Attribute(required=false)
    private long delay = 0;

    @Override
    public IEventListener create(EventEngineServiceWorker serviceWorker) {
        return new KnoxCommandEventListener(this, serviceWorker.getBundlePublisher(), serviceWorker.getMainProcessingLogic(), serviceWorker.getContext());
    }

    public IKnoxMaintenanceCommand getCommand(IBundlePublisher bundlePublisher) {
        // Returns null when no nested command was read.
        return this.command == null ? null : command.getCommand(bundlePublisher);
    }

    public String getCommandName() {
        return command.getCommandName();
    }

    public long getDelay() {
        return delay;
    }
}
