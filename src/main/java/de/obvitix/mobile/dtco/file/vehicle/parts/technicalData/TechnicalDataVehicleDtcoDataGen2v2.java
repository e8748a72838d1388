/*
 * Decodes technical data in the Gen2v2 layout as eight record arrays read in sequence, with the
 * identification and calibration arrays using their Gen2v2 record types. decode runs init, which
 * creates each array and registers it in allRecords, then decodes every registered array in
 * registration order from the same data. The three getters read the first identification record
 * and return null when the arrays are not yet built or a needed part is missing.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData;

import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.RecordArray;
import de.obvitix.mobile.dtco.file.parts.Signature;
import de.obvitix.mobile.dtco.file.vehicle.VehiclePartIdentifier;
import de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts.SensorExternalGNSSCoupledRecord;
import de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts.SensorPairedRecord;
import de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts.VuCalibrationRecordGen2v2;
import de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts.VuCardRecordGen2;
import de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts.VuITSConsentRecord;
import de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts.VuIdentificationGen2v2;
import de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts.VuPowerSupplyInterruptionRecord;

import java.util.ArrayList;

public class TechnicalDataVehicleDtcoDataGen2v2 extends AbstractTechnicalDataVehicleDtcoData {

	/**
	 * These identifier bytes mark this layout and differ from those of the other technical-data
	 * classes.
	 */
	public static VehiclePartIdentifier TechnicalData_IDENTIFICATION = new VehiclePartIdentifier(new byte[] { 0x76, 0x35 });

	public RecordArray<VuIdentificationGen2v2> VuIdentificationRecordArray;
	public RecordArray<SensorPairedRecord> VuSensorPairedRecordRecordArray;
	public RecordArray<SensorExternalGNSSCoupledRecord> VuSensorExternalGNSSCoupledRecordArray;
	public RecordArray<VuCalibrationRecordGen2v2> VuCalibrationRecordArray;
	public RecordArray<VuCardRecordGen2> VuCardRecordArray;
	public RecordArray<VuITSConsentRecord> VuITSConsentRecordArray;
	public RecordArray<VuPowerSupplyInterruptionRecord> VuPowerSupplyInterruptionRecordArray;
	public RecordArray<Signature> SignatureRecordArray;

	/**
	 * This list is filled by init and walked by decode, and its order sets the order in which the
	 * arrays are read.
	 */
	public ArrayList<RecordArray> allRecords = new ArrayList<>();

	/**
	 * Being private here, this is called only from decode, and the sequence of add calls is the
	 * order in which the arrays consume the data.
	 */
	private void init() {
		VuIdentificationRecordArray = new RecordArray<>(VuIdentificationGen2v2.class);
		allRecords.add(VuIdentificationRecordArray);
		VuSensorPairedRecordRecordArray = new RecordArray<>(SensorPairedRecord.class);
		allRecords.add(VuSensorPairedRecordRecordArray);
		VuSensorExternalGNSSCoupledRecordArray = new RecordArray<>(SensorExternalGNSSCoupledRecord.class);
		allRecords.add(VuSensorExternalGNSSCoupledRecordArray);
		VuCalibrationRecordArray = new RecordArray<>(VuCalibrationRecordGen2v2.class);
		allRecords.add(VuCalibrationRecordArray);
		// The card records use the plain constructor, whereas the Gen2 class passes two boolean
		// arguments.
		VuCardRecordArray = new RecordArray<>(VuCardRecordGen2.class);
		allRecords.add(VuCardRecordArray);
		VuITSConsentRecordArray = new RecordArray<>(VuITSConsentRecord.class);
		allRecords.add(VuITSConsentRecordArray);
		VuPowerSupplyInterruptionRecordArray = new RecordArray<>(VuPowerSupplyInterruptionRecord.class);
		allRecords.add(VuPowerSupplyInterruptionRecordArray);
		SignatureRecordArray = new RecordArray<>(Signature.class);
		allRecords.add(SignatureRecordArray);

	}

	@Override
	public void decode(DecodeData data) {
		// The arrays must be created and registered before the loop, since the loop decodes only
		// what allRecords holds.
		init();
		for (RecordArray recordArray : allRecords) {
			recordArray.decode(data);
		}
	}

	@Override
	public String getVuManufacturer() {
		// Returns the manufacturer's full name from the first identification record, or null if
		// the array, that record or the name is absent.
		if (VuIdentificationRecordArray != null && VuIdentificationRecordArray.getFirstRecord() != null
				&& VuIdentificationRecordArray.getFirstRecord().vuManufacturerName != null) {
			return VuIdentificationRecordArray.getFirstRecord().vuManufacturerName.fullName;
		}
		return null;
	}

	@Override
	public String getVuPartNumber() {
		if (VuIdentificationRecordArray != null && VuIdentificationRecordArray.getFirstRecord() != null) {
			return VuIdentificationRecordArray.getFirstRecord().vuPartNumber;
		}
		return null;
	}

	@Override
	public String getVuSoftwareVersion() {
		// Uses the same guard pattern, with the software identification as the last link checked
		// before the version is read.
		if (VuIdentificationRecordArray != null && VuIdentificationRecordArray.getFirstRecord() != null
				&& VuIdentificationRecordArray.getFirstRecord().vuSoftwareIdentification != null) {
			return VuIdentificationRecordArray.getFirstRecord().vuSoftwareIdentification.vuSoftwareVersion;
		}
		return null;
	}
}
