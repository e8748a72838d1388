/*
 * Decodes a first-generation events-and-faults block by reading, in fixed order, a fault list, an
 * event list, the overspeeding control data, an overspeeding event list, a time adjustment list
 * and a signature. Each part is created fresh on every call and decoded from the same DecodeData,
 * so a second decode replaces all six fields.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults;

import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.Signature;
import de.obvitix.mobile.dtco.file.vehicle.VehiclePartIdentifier;
import de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts.VuEventData;
import de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts.VuFaultData;
import de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts.VuOverSpeedingEventData;
import de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts.VuOverspeedingControlData;
import de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts.VuTimeAdjustmentData;

public class EventsAndFaultsData extends AbstractEventsAndFaultsData {

	/**
	 * Two-byte tag for this layout; it shares its first byte with the Gen2 and Gen2v2 tags and
	 * differs in the second.
	 */
	public static VehiclePartIdentifier EventsAndFaultsData_IDENTIFICATION = new VehiclePartIdentifier(
			new byte[] { 0x76, 0x03 });

	public VuFaultData VuFaultData;
	public VuEventData VuEventData;
	public VuOverspeedingControlData VuOverspeedingControlData;
	public VuOverSpeedingEventData VuOverSpeedingEventData;
	public VuTimeAdjustmentData VuTimeAdjustmentData;
	public Signature Signature;

	@Override
	public void decode(DecodeData dd) {
		// The order of these steps must match the input layout, because every part reads from the
		// same DecodeData and no offset is passed.
		VuFaultData = new VuFaultData();
		VuFaultData.decode(dd);

		VuEventData = new VuEventData();
		VuEventData.decode(dd);

		VuOverspeedingControlData = new VuOverspeedingControlData();
		VuOverspeedingControlData.decode(dd);

		VuOverSpeedingEventData = new VuOverSpeedingEventData();
		VuOverSpeedingEventData.decode(dd);

		VuTimeAdjustmentData = new VuTimeAdjustmentData();
		VuTimeAdjustmentData.decode(dd);

		Signature = new Signature();
		Signature.decode(dd);
	}
}
