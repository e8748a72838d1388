/*
 * Decodes second-generation technical data as eight record arrays read one after another, and
 * answers the manufacturer, part number and software version from the first identification record.
 * decode calls init, which builds each array and appends it to allRecords, and the loop then
 * decodes them in list order. The append order is therefore the order in which the arrays are
 * taken from the data. Until init or decode has run, the typed fields are null and each getter
 * returns null.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData;

import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.RecordArray;
import de.obvitix.mobile.dtco.file.parts.Signature;
import de.obvitix.mobile.dtco.file.vehicle.VehiclePartIdentifier;
import de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts.SensorExternalGNSSCoupledRecord;
import de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts.SensorPairedRecord;
import de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts.VuCalibrationRecord;
import de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts.VuCardRecordGen2;
import de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts.VuITSConsentRecord;
import de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts.VuIdentificationGen2;
import de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts.VuPowerSupplyInterruptionRecord;

import java.util.ArrayList;

public class TechnicalDataVehicleDtcoDataGen2 extends AbstractTechnicalDataVehicleDtcoData {
	private static final long serialVersionUID = 1461958078737836305L;

	/**
	 * These identifier bytes mark this part and differ from those of the other technical-data
	 * classes.
	 */
	public static VehiclePartIdentifier TechnicalData_IDENTIFICATION = new VehiclePartIdentifier(new byte[] { 0x76, 0x25 });

	public RecordArray<VuIdentificationGen2> VuIdentificationRecordArray;
	public RecordArray<SensorPairedRecord> VuSensorPairedRecordRecordArray;
	public RecordArray<SensorExternalGNSSCoupledRecord> VuSensorExternalGNSSCoupledRecordArray;
	public RecordArray<VuCalibrationRecord> VuCalibrationRecordArray;
	public RecordArray<VuCardRecordGen2> VuCardRecordArray;
	public RecordArray<VuITSConsentRecord> VuITSConsentRecordArray;
	public RecordArray<VuPowerSupplyInterruptionRecord> VuPowerSupplyInterruptionRecordArray;
	public RecordArray<Signature> SignatureRecordArray;

	/**
	 * This shared list is filled by init and walked by decode, and its order, not the field order,
	 * decides the sequence in which the arrays are read.
	 */
	public ArrayList<RecordArray> allRecords = new ArrayList<>();

	@Override
	public void decode(DecodeData data) {
		// init must run first, because the loop only sees arrays that init has added.
		init();
		for (RecordArray recordArray : allRecords) {
			recordArray.decode(data);
		}
	}

	@Override
	public String getVuManufacturer() {
		// The null guards on the array, its first record and the manufacturer name make this
		// return null instead of throwing when any of them is missing, and only the first
		// identification record is used.
		if (VuIdentificationRecordArray != null && VuIdentificationRecordArray.getFirstRecord() != null
				&& VuIdentificationRecordArray.getFirstRecord().vuManufacturerName != null) {
			return VuIdentificationRecordArray.getFirstRecord().vuManufacturerName.fullName;
		}
		return null;
	}

	@Override
	public String getVuPartNumber() {
		// The part number needs only the array and its first record, and either of them may be
		// null.
		if (VuIdentificationRecordArray != null && VuIdentificationRecordArray.getFirstRecord() != null) {
			return VuIdentificationRecordArray.getFirstRecord().vuPartNumber;
		}
		return null;
	}

	@Override
	public String getVuSoftwareVersion() {
		if (VuIdentificationRecordArray != null && VuIdentificationRecordArray.getFirstRecord() != null
				&& VuIdentificationRecordArray.getFirstRecord().vuSoftwareIdentification != null) {
			return VuIdentificationRecordArray.getFirstRecord().vuSoftwareIdentification.vuSoftwareVersion;
		}
		return null;
	}

	/**
	 * Keep each add directly after its assignment and in this sequence, because moving an entry
	 * changes where in the data every later array begins.
	 */
	public void init() {
		VuIdentificationRecordArray = new RecordArray<>(VuIdentificationGen2.class);
		allRecords.add(VuIdentificationRecordArray);
		VuSensorPairedRecordRecordArray = new RecordArray<>(SensorPairedRecord.class);
		allRecords.add(VuSensorPairedRecordRecordArray);
		VuSensorExternalGNSSCoupledRecordArray = new RecordArray<>(SensorExternalGNSSCoupledRecord.class);
		allRecords.add(VuSensorExternalGNSSCoupledRecordArray);
		VuCalibrationRecordArray = new RecordArray<>(VuCalibrationRecord.class);
		allRecords.add(VuCalibrationRecordArray);
		// The card-record array is the only one here built with two extra boolean arguments.
		VuCardRecordArray = new RecordArray<>(VuCardRecordGen2.class, false, true);
		allRecords.add(VuCardRecordArray);
		VuITSConsentRecordArray = new RecordArray<>(VuITSConsentRecord.class);
		allRecords.add(VuITSConsentRecordArray);
		VuPowerSupplyInterruptionRecordArray = new RecordArray<>(VuPowerSupplyInterruptionRecord.class);
		allRecords.add(VuPowerSupplyInterruptionRecordArray);
		SignatureRecordArray = new RecordArray<>(Signature.class);
		allRecords.add(SignatureRecordArray);

	}

}
