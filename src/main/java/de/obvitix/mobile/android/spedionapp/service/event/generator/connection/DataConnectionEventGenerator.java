/*
 * Raises or clears one event on each timer trigger, depending on whether the main processing logic
 * reports the data connection as down. Nothing is cached between triggers, so every tick reflects
 * the current connection state.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.connection;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGenerator;

public class DataConnectionEventGenerator extends AbstractTimerBasedEventGenerator<DataConnectionEventGeneratorConfig> {
    private final IMainProcessingLogic mainProcessingLogic;

    public DataConnectionEventGenerator(DataConnectionEventGeneratorConfig config, IMainProcessingLogic mainProcessingLogic) {
        super(config);
        this.mainProcessingLogic = mainProcessingLogic;
    }

    @Override
    public void notifyByTrigger() {
        // A down connection raises the event again on every tick while it lasts; the first tick
        // after recovery finishes it.
        if(mainProcessingLogic.isConnectionDown()){
            onEvent();
        } else {
            onEventFinished();
        }
    }
}
