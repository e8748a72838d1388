/*
 * Hands a configured maintenance message to the maintenance processing logic each time an event
 * fires. start, stop and the other callbacks do nothing, so only onEvent has an effect.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.device;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.MaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.MaintenanceMessageProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.listener.AbstractEventListener;

public class MaintenanceCommandEventListener extends AbstractEventListener<MaintenanceCommandEventListenerConfig> {

    /**
     * Supplied by the config's create from the service worker.
     */
    private final MaintenanceMessageProcessingLogic maintenanceMessageProcessingLogic;

    public MaintenanceCommandEventListener(MaintenanceCommandEventListenerConfig config, MaintenanceMessageProcessingLogic maintenanceMessageProcessingLogic) {
        super(config);
        this.maintenanceMessageProcessingLogic = maintenanceMessageProcessingLogic;

    }

    @Override
    public void start() {}

    @Override
    public void stop() {}

    @Override
    public void onEvent(IEventInfo eventInfo) {
        // The same message object from the config is passed on every event; it is not rebuilt.
        MaintenanceMessage msg = getConfig().getCommand();
        maintenanceMessageProcessingLogic.processRecievedMessage(msg);
    }


    @Override
    public void onEventUpdate(IEventInfo eventInfo) {}

    @Override
    public void onEventFinished(IEventInfo eventInfo) {}

    @Override
    public void onEventTimeout(IEventInfo eventInfo) {}
}
