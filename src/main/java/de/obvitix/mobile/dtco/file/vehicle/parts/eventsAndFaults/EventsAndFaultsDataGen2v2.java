/*
 * Holds the two-byte tag 0x76 0x33 for a third events-and-faults layout, next to the tags declared
 * by EventsAndFaultsData and EventsAndFaultsDataGen2.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults;

import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.vehicle.VehiclePartIdentifier;

public class EventsAndFaultsDataGen2v2 extends AbstractEventsAndFaultsData {

    public static VehiclePartIdentifier EventsAndFaultsData_IDENTIFICATION = new VehiclePartIdentifier(
            new byte[]{ 0x76, 0x33 });

    @Override
    public void decode(DecodeData dd) {
    }
}
