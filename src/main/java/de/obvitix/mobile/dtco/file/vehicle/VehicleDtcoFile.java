/*
 * Wraps a vehicle unit download and decodes it into the generation-specific data class chosen from
 * its first two bytes. decode() performs a full decode. The summary getters decode lazily: the
 * first getter call made while no data exists runs an overview-only decode and keeps the result in
 * vehicleDtcoFileData. Later getters reuse that object until decode() replaces it, so parts other
 * than the overview are available only after decode().
 */
package de.obvitix.mobile.dtco.file.vehicle;

import de.obvitix.mobile.dtco.file.AbstractDtcoFile;
import de.obvitix.mobile.dtco.file.DTCODeviceInfo;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.DtcoFileGeneration;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.OverviewVehicleDtcoData;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.OverviewVehicleDtcoDataGen2;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.OverviewVehicleDtcoDataGen2v2;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

public class VehicleDtcoFile extends AbstractDtcoFile {

	private static final long serialVersionUID = -7589284479837925570L;

	/**
	 * Null until a decode or an on-demand getter call sets it. getGeneration reads it without
	 * decoding on demand, so it needs one of those calls first.
	 */
	public AbstractVehicleDtcoFileData vehicleDtcoFileData;

	public VehicleDtcoFile(final File dtcoFile) {
		super(dtcoFile);
	}

	public VehicleDtcoFile(final byte[] dtcoFileBytes) {
		super(dtcoFileBytes);
	}

	private void decodeOverviewOnDemand() {
		if (vehicleDtcoFileData == null) {
			decode(getRawData(), true);
		}
	}

	/**
	 * Builds a fresh data object on every call, so an earlier overview-only result is discarded
	 * when decode() runs later.
	 */
	private void decode(final DecodeData decodeData, final boolean overviewOnly) {
		vehicleDtcoFileData = getVehicleDtcoFileData(decodeData);
		vehicleDtcoFileData.decode(decodeData, overviewOnly);
	}

	private AbstractVehicleDtcoFileData getVehicleDtcoFileData(final DecodeData decodeData) {
		// The generation check has to read the file's first two bytes. The finally block rewinds
		// the offset even when no generation matches, so the chosen class scans from the start and
		// meets the overview identifier there.
		decodeData.offset = 0;
		try {
			final VehiclePartIdentifier firstIdentifier = new VehiclePartIdentifier(getBytes(decodeData, 2));

			if (firstIdentifier.equals(OverviewVehicleDtcoData.OVERVIEW_IDENTIFICATION)) {
				return new VehicleDtcoFileDataGen1();
			} else if (firstIdentifier.equals(OverviewVehicleDtcoDataGen2.OVERVIEW_IDENTIFICATION)) {
				return new VehicleDtcoFileDataGen2();
			} else if (firstIdentifier.equals(OverviewVehicleDtcoDataGen2v2.OVERVIEW_IDENTIFICATION)) {
				return new VehicleDtcoFileDataGen2v2();
			} else {
				// Any leading pair that is not one of the three overview identifiers is rejected,
				// so a file must begin with its overview part.
				throw new IllegalArgumentException("Invalid file generation/version, identification: " + Arrays.toString(firstIdentifier.bytes));
			}
		} finally {
			decodeData.offset = 0;
		}
	}

	@Override
	public void decode() {
		decode(getRawData());
	}

	@Override
	public void decode(final DecodeData decodeData) {
		decode(decodeData, false);
	}

	@Override
	public Date getDownloadDate() {
		decodeOverviewOnDemand();

		return vehicleDtcoFileData.getDownloadDate();
	}

	public DTCODeviceInfo getDtcoDeviceInfo() {
		// After an overview-only decode, TechnicalData is null and the manufacturer is null, so
		// this returns null unless decode() has run.
		if (getVuManufacturer() != null) {
			final DTCODeviceInfo deviceInfo = new DTCODeviceInfo();
			deviceInfo.partNumber = getVuPartNumber();
			deviceInfo.manufacturer = getVuManufacturer();

			return deviceInfo;
		}

		return null;
	}

	@Override
	public String getFileName() {
		// getDownloadDate is evaluated first and decodes on demand, so vehicleDtcoFileData is set
		// before getFileNameSuffix is called. A Gen2 file yields
		// M_<time>_<plate>_<identification>_Gen2.ddd before invalid characters are removed.
		final String fileName = "M_" + getDtcoTimeFormat(getDownloadDate()) + "_" + getNumberPlate() + "_"
				+ getVehicleIdentification() + vehicleDtcoFileData.getFileNameSuffix() + ".ddd";

		return removeInvalidCharsFromFileName(fileName);
	}

	public DtcoFileGeneration getGeneration() {
		return vehicleDtcoFileData.getGeneration();
	}

	public String getLastDownloadCompanyName() {
		decodeOverviewOnDemand();

		return vehicleDtcoFileData.getLastDownloadCompanyName();
	}

	public Date getLastDownloadDate() {
		decodeOverviewOnDemand();

		return vehicleDtcoFileData.getLastDownloadDate();
	}

	public String getNumberPlate() {
		decodeOverviewOnDemand();

		return vehicleDtcoFileData.getNumberPlate();
	}

	public String getVehicleIdentification() {
		decodeOverviewOnDemand();

		return vehicleDtcoFileData.getVehicleIdentification();
	}

	public String getVuManufacturer() {
		decodeOverviewOnDemand();

		return vehicleDtcoFileData.getVuManufacturer();
	}

	public String getVuPartNumber() {
		decodeOverviewOnDemand();

		return vehicleDtcoFileData.getVuPartNumber();
	}

	public String getVuSoftwareVersion() {
		decodeOverviewOnDemand();

		return vehicleDtcoFileData.getVuSoftwareVersion();
	}

}
