/*
 * Holds the decoded parts of a vehicle unit download and answers summary queries from them.
 * Subclasses fill the public part fields in decode, one subclass per file generation. Dates,
 * company, plate and identification are read from the overview, and unit maker, part number and
 * software version from the technical data. Each getter checks its part for null first, so it
 * still answers when only the overview was decoded or nothing was decoded.
 */
package de.obvitix.mobile.dtco.file.vehicle;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.DtcoFileGeneration;
import de.obvitix.mobile.dtco.file.vehicle.parts.actvities.AbstractActivitiesVehicleDtcoData;
import de.obvitix.mobile.dtco.file.vehicle.parts.detailedSpeed.AbstractDetailedSpeedData;
import de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.AbstractEventsAndFaultsData;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.AbstractOverviewVehicleDtcoData;
import de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.AbstractTechnicalDataVehicleDtcoData;

import java.util.Date;
import java.util.List;

public abstract class AbstractVehicleDtcoFileData extends AbstractDtcoData {

	private static final long serialVersionUID = 7150439531420749745L;

	public AbstractOverviewVehicleDtcoData Overview;

	public List<AbstractActivitiesVehicleDtcoData> Activities;

	public AbstractEventsAndFaultsData EventsAndFaults;

	public AbstractDetailedSpeedData DetailedSpeed;

	public AbstractTechnicalDataVehicleDtcoData TechnicalData;

	/**
	 * Fills the part fields from decodeData. When overviewOnly is true, the non-overview parts are
	 * not created, so the technical-data getters below then return null.
	 */
	public abstract void decode(final DecodeData decodeData, final boolean overviewOnly);

	public abstract String getFileNameSuffix();

	public abstract DtcoFileGeneration getGeneration();

	/**
	 * Returns DateUtilities.getActDateTime() rather than null when no overview exists, because
	 * file names are built from this date.
	 */
	public Date getDownloadDate() {
		if (Overview != null) {
			return Overview.getDownloadDate();
		}

		return DateUtilities.getActDateTime();
	}

	public String getLastDownloadCompanyName() {
		if (Overview != null) {
			return Overview.getLastDownloadCompanyName();
		}

		return null;
	}

	public Date getLastDownloadDate() {
		if (Overview != null) {
			return Overview.getLastDownloadDate();
		}

		return null;
	}

	/**
	 * Unlike the other string getters, plate and identification fall back to the text Unknown
	 * instead of null, and that text then appears in generated file names.
	 */
	public String getNumberPlate() {
		if (Overview != null) {
			return Overview.getNumberPlate();
		}

		return "Unknown";
	}

	public String getVehicleIdentification() {
		if (Overview != null) {
			return Overview.getVehicleIdentification();
		}

		return "Unknown";
	}

	public String getVuManufacturer() {
		// TechnicalData is set only by a full decode, so these three getters return null after an
		// overview-only decode.
		if (TechnicalData != null) {
			return TechnicalData.getVuManufacturer();
		}

		return null;
	}

	public String getVuPartNumber() {
		if (TechnicalData != null) {
			return TechnicalData.getVuPartNumber();
		}

		return null;
	}

	public String getVuSoftwareVersion() {
		if (TechnicalData != null) {
			return TechnicalData.getVuSoftwareVersion();
		}

		return null;
	}

}
