package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;

public abstract class AbstractTechnicalDataVehicleDtcoData extends AbstractDtcoData {

	/**
	 * VU Herstellername
	 */
	abstract public String getVuManufacturer();

	/**
	 * VU Part Nummer
	 */
	abstract public String getVuPartNumber();

	/**
	 * VU Software Version
	 */
	abstract public String getVuSoftwareVersion();
}
