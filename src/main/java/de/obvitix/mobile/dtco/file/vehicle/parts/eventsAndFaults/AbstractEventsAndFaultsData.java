/*
 * Shared base type for the three events-and-faults block decoders, adding no members of its own.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;

public abstract class AbstractEventsAndFaultsData extends AbstractDtcoData{
}
