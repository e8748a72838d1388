package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults;

import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.vehicle.VehiclePartIdentifier;

public class EventsAndFaultsDataGen2v2 extends AbstractEventsAndFaultsData {

    public static VehiclePartIdentifier EventsAndFaultsData_IDENTIFICATION = new VehiclePartIdentifier(
            new byte[]{});

    @Override
    public void decode(DecodeData dd) {
    }
}
