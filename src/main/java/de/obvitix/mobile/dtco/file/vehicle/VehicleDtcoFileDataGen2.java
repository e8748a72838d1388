/*
 * Decodes a second-generation vehicle unit download with the same byte scan as the first
 * generation, but matches the Gen2 identifiers and fills Gen2 part classes. A full decode creates
 * the overview, events, speed and technical parts once and decodes each in place when its
 * identifier appears. Each activities identifier appends a new decoded block to the list. With
 * overviewOnly set, the scan ends as soon as the overview has been decoded.
 */
package de.obvitix.mobile.dtco.file.vehicle;

import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.DtcoFileGeneration;
import de.obvitix.mobile.dtco.file.vehicle.parts.actvities.ActivitiesVehicleDtcoDataGen2;
import de.obvitix.mobile.dtco.file.vehicle.parts.detailedSpeed.DetailedSpeedDataGen2;
import de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.EventsAndFaultsDataGen2;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.OverviewVehicleDtcoDataGen2;
import de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.TechnicalDataVehicleDtcoDataGen2;

import java.util.ArrayList;

public class VehicleDtcoFileDataGen2 extends AbstractVehicleDtcoFileData {

	private static final long serialVersionUID = 1565838983238702108L;

	@Override
	public void decode(final DecodeData decodeData) {
		decode(decodeData, false);
	}

	@Override
	public void decode(final DecodeData decodeData, final boolean overviewOnly) {
		Overview = new OverviewVehicleDtcoDataGen2();

		if (!overviewOnly) {
			Activities = new ArrayList<>();
			EventsAndFaults = new EventsAndFaultsDataGen2();
			DetailedSpeed = new DetailedSpeedDataGen2();
			TechnicalData = new TechnicalDataVehicleDtcoDataGen2();
		}

		// scan for two-byte part identifiers starting with 0x76
		byte[] twoBytes = null;
		do {
			final byte b = getByte(decodeData);

			// Only 0x76 can open an identifier. Once a pair is open, the following byte completes
			// it unconditionally, even if that byte is 0x76.
			if ((twoBytes == null) && (b == 0x76)) {
				twoBytes = new byte[2];
				twoBytes[0] = b;
			} else if (twoBytes != null) {
				twoBytes[1] = b;
				final VehiclePartIdentifier identifier = new VehiclePartIdentifier(twoBytes);

				if (identifier.equals(OverviewVehicleDtcoDataGen2.OVERVIEW_IDENTIFICATION)) {
					Overview.decode(decodeData);
					if (overviewOnly) {
						break;
					}
				} else if (identifier.equals(ActivitiesVehicleDtcoDataGen2.Activities_IDENTIFICATION)) {
					final ActivitiesVehicleDtcoDataGen2 activities = new ActivitiesVehicleDtcoDataGen2();
					activities.decode(decodeData);
					Activities.add(activities);
				} else if (identifier.equals(EventsAndFaultsDataGen2.EventsAndFaultsData_IDENTIFICATION)) {
					EventsAndFaults.decode(decodeData);
				} else if (identifier.equals(DetailedSpeedDataGen2.DetailedSpeedData_IDENTIFICATION)) {
					DetailedSpeed.decode(decodeData);
				} else if (identifier.equals(TechnicalDataVehicleDtcoDataGen2.TechnicalData_IDENTIFICATION)) {
					TechnicalData.decode(decodeData);
				}

				// Clearing the pair means the next identifier gets a new array, so an identifier
				// already built is never changed afterwards.
				twoBytes = null;
			}
		} while ((decodeData.offset < (decodeData.length - 1)));
	}

	@Override
	public String getFileNameSuffix() {
		// The suffix marks the generation in names built by VehicleDtcoFile.getFileName; Gen1 adds
		// none.
		return "_Gen2";
	}

	@Override
	public DtcoFileGeneration getGeneration() {
		return DtcoFileGeneration.Gen2;
	}
}
