/*
 * Decodes a single identification block and exposes the manufacturer name, part number and
 * software version from it, returning null where a part is absent.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData;

import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.vehicle.VehiclePartIdentifier;
import de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts.VuIdentification;

public class TechnicalDataVehicleDtcoData extends AbstractTechnicalDataVehicleDtcoData {

	/**
	 * These identifier bytes mark this part and differ from those of the Gen2 and Gen2v2
	 * technical-data classes.
	 */
	public static VehiclePartIdentifier TechnicalData_IDENTIFICATION = new VehiclePartIdentifier(new byte[] { 0x76, 0x05 });

	/**
	 * This block is created up front and filled in place by decode, so the getters see it as
	 * non-null unless the field is reassigned.
	 */
	public VuIdentification vuIdentification = new VuIdentification();

	@Override
	public void decode(DecodeData data) {
		vuIdentification.decode(data);
	}

	public String getVuManufacturer() {
		// Both the identification and its manufacturer name must exist before fullName is read.
		if (vuIdentification != null && vuIdentification.vuManufacturerName != null) {
			return vuIdentification.vuManufacturerName.fullName;
		}
		return null;
	}

	public String getVuPartNumber() {
		if (vuIdentification != null) {
			return vuIdentification.vuPartNumber;
		}
		return null;
	}

	public String getVuSoftwareVersion() {
		if (vuIdentification != null && vuIdentification.vuSoftwareIdentification != null) {
			return vuIdentification.vuSoftwareIdentification.vuSoftwareVersion;
		}
		return null;
	}

}
