/*
 * Raises or finishes an event depending on the current trailers and load carriers: each trigger
 * reloads vehicle management data from preferences and lets the config's count ranges decide.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.trailer;

import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;

public class TrailerEventGenerator extends
        AbstractTimerBasedEventGenerator<TrailerEventGeneratorConfig> {

    /*
     * Konstruktor
     */
    public TrailerEventGenerator(TrailerEventGeneratorConfig config) {
        super(config);
    }

    public void notifyByTrigger() {
        VehicleManagementData vehicleManagementData = VehicleManagementData
                .loadFromPreference(ExtendedObvitixApplication.getAppContext());
        // Finished is reported whenever either count falls outside its range, so every trigger
        // ends in exactly one of the two calls.
        if (getConfig().isActiveOnCurrentVehicleManagementData(
                vehicleManagementData)) {
            onEvent();
        } else {
            onEventFinished();
        }
    }
}
