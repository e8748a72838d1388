/*
 * Decodes a first-generation vehicle unit download by scanning the bytes for two-byte part
 * identifiers and handing each recognised part to its decoder. The overview and, for a full
 * decode, the events, speed and technical parts are created once and decoded in place. Every
 * activities part that is found adds a new entry to the list. An overview-only decode stops right
 * after the overview part.
 */
package de.obvitix.mobile.dtco.file.vehicle;

import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.DtcoFileGeneration;
import de.obvitix.mobile.dtco.file.vehicle.parts.actvities.ActivitiesVehicleDtcoData;
import de.obvitix.mobile.dtco.file.vehicle.parts.detailedSpeed.DetailedSpeedData;
import de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.EventsAndFaultsData;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.OverviewVehicleDtcoData;
import de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.TechnicalDataVehicleDtcoData;

import java.util.ArrayList;

public class VehicleDtcoFileDataGen1 extends AbstractVehicleDtcoFileData {

	private static final long serialVersionUID = 1030355695862060901L;

	@Override
	public void decode(final DecodeData decodeData) {
		decode(decodeData, false);
	}

	@Override
	public void decode(final DecodeData decodeData, final boolean overviewOnly) {
		Overview = new OverviewVehicleDtcoData();

		if (!overviewOnly) {
			Activities = new ArrayList<>();
			EventsAndFaults = new EventsAndFaultsData();
			DetailedSpeed = new DetailedSpeedData();
			TechnicalData = new TechnicalDataVehicleDtcoData();
		}

		// scan for two-byte part identifiers starting with 0x76
		byte[] twoBytes = null;
		// The loop continues while at least two bytes remain: for a length of 10, it stops once
		// the offset reaches 9, so a lone last byte never starts a pair.
		do {
			final byte b = getByte(decodeData);

			// A pair starts only at 0x76, and other bytes outside a pair are skipped. The byte
			// after a 0x76 is always taken as the second identifier byte, even when it is itself
			// 0x76.
			if ((twoBytes == null) && (b == 0x76)) {
				twoBytes = new byte[2];
				twoBytes[0] = b;
			} else if (twoBytes != null) {
				twoBytes[1] = b;
				final VehiclePartIdentifier identifier = new VehiclePartIdentifier(twoBytes);

				if (identifier.equals(OverviewVehicleDtcoData.OVERVIEW_IDENTIFICATION)) {
					Overview.decode(decodeData);
					if (overviewOnly) {
						break;
					}
				} else if (identifier.equals(ActivitiesVehicleDtcoData.Activities_IDENTIFICATION)) {
					final ActivitiesVehicleDtcoData activities = new ActivitiesVehicleDtcoData();
					activities.decode(decodeData);
					Activities.add(activities);
				} else if (identifier.equals(EventsAndFaultsData.EventsAndFaultsData_IDENTIFICATION)) {
					EventsAndFaults.decode(decodeData);
				} else if (identifier.equals(DetailedSpeedData.DetailedSpeedData_IDENTIFICATION)) {
					DetailedSpeed.decode(decodeData);
				} else if (identifier.equals(TechnicalDataVehicleDtcoData.TechnicalData_IDENTIFICATION)) {
					TechnicalData.decode(decodeData);
				}

				// An unrecognised pair is dropped and scanning goes on with the next byte. After a
				// recognised part, scanning resumes wherever that part's decoder left the offset.
				twoBytes = null;
			}
		} while ((decodeData.offset < (decodeData.length - 1)));
	}

	@Override
	public String getFileNameSuffix() {
		return "";
	}

	@Override
	public DtcoFileGeneration getGeneration() {
		return DtcoFileGeneration.Gen1;
	}
}
