/*
 * Decodes a Gen2v2 vehicle unit download by walking its bytes for identifiers that begin with 0x76
 * and passing each matching part to a Gen2v2 part class. For a full decode, the single overview,
 * events, speed and technical objects are filled in place, and a new activities object is appended
 * for each activities identifier met. An overview-only decode leaves the loop once the overview
 * part has been read.
 */
package de.obvitix.mobile.dtco.file.vehicle;

import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.DtcoFileGeneration;
import de.obvitix.mobile.dtco.file.vehicle.parts.actvities.ActivitiesVehicleDtcoDataGen2v2;
import de.obvitix.mobile.dtco.file.vehicle.parts.detailedSpeed.DetailedSpeedDataGen2v2;
import de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.EventsAndFaultsDataGen2v2;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.OverviewVehicleDtcoDataGen2v2;
import de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.TechnicalDataVehicleDtcoDataGen2v2;

import java.util.ArrayList;

public class VehicleDtcoFileDataGen2v2 extends AbstractVehicleDtcoFileData {

	@Override
	public void decode(final DecodeData decodeData) {
		decode(decodeData, false);
	}

	@Override
	public void decode(final DecodeData decodeData, final boolean overviewOnly) {
		Overview = new OverviewVehicleDtcoDataGen2v2();

		if (!overviewOnly) {
			Activities = new ArrayList<>();
			EventsAndFaults = new EventsAndFaultsDataGen2v2();
			DetailedSpeed = new DetailedSpeedDataGen2v2();
			TechnicalData = new TechnicalDataVehicleDtcoDataGen2v2();
		}

		// scan for two-byte part identifiers starting with 0x76
		byte[] twoBytes = null;
		// The scan needs two unread bytes to form an identifier. With length 10, the loop exits
		// when the offset reaches 9.
		do {
			final byte b = getByte(decodeData);

			if ((twoBytes == null) && (b == 0x76)) {
				twoBytes = new byte[2];
				twoBytes[0] = b;
			} else if (twoBytes != null) {
				twoBytes[1] = b;
				final VehiclePartIdentifier identifier = new VehiclePartIdentifier(twoBytes);

				if (identifier.equals(OverviewVehicleDtcoDataGen2v2.OVERVIEW_IDENTIFICATION)) {
					Overview.decode(decodeData);
					if (overviewOnly) {
						break;
					}
				} else if (identifier.equals(ActivitiesVehicleDtcoDataGen2v2.Activities_IDENTIFICATION)) {
					final ActivitiesVehicleDtcoDataGen2v2 activities = new ActivitiesVehicleDtcoDataGen2v2();
					activities.decode(decodeData);
					Activities.add(activities);
				} else if (identifier.equals(EventsAndFaultsDataGen2v2.EventsAndFaultsData_IDENTIFICATION)) {
					EventsAndFaults.decode(decodeData);
				} else if (identifier.equals(DetailedSpeedDataGen2v2.DetailedSpeedData_IDENTIFICATION)) {
					DetailedSpeed.decode(decodeData);
				} else if (identifier.equals(TechnicalDataVehicleDtcoDataGen2v2.TechnicalData_IDENTIFICATION)) {
					TechnicalData.decode(decodeData);
				}

				// A pair that matches no Gen2v2 identifier is ignored. After a match, the next
				// byte read is whatever follows the decoded part.
				twoBytes = null;
			}
		} while ((decodeData.offset < (decodeData.length - 1)));
	}

	@Override
	public String getFileNameSuffix() {
		// getFileName appends this suffix right after the vehicle identification and before .ddd.
		return "_Gen2v2";
	}

	@Override
	public DtcoFileGeneration getGeneration() {
		return DtcoFileGeneration.Gen2v2;
	}
}
