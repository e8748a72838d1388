/*
 * Decodes an overview block made of record arrays, one per part type, and reports summary values
 * from the first record of the relevant array. decode first builds the arrays through init, which
 * also queues them in allRecords, then decodes them in queue order against one DecodeData. The
 * getters read getFirstRecord() of the matching typed field. All but getDownloadDate check each
 * step for null and fall back to null or "Unknown", so decode must run before getDownloadDate is
 * called.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.overview;

import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.RecordArray;
import de.obvitix.mobile.dtco.file.parts.Signature;
import de.obvitix.mobile.dtco.file.parts.VehicleRegistrationNumber;
import de.obvitix.mobile.dtco.file.vehicle.VehiclePartIdentifier;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts.CardSlotStatus;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts.CurrentDateTime;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts.MemberStateCertificate;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts.VUCertificate;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts.VehicleIdentificationNumber;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts.VuCompanyLocksRecordGen2;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts.VuControlActivityRecordGen2;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts.VuDownloadActivityDataGen2;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts.VuDownloadablePeriod;

import java.util.ArrayList;
import java.util.Date;

public class OverviewVehicleDtcoDataGen2 extends AbstractOverviewVehicleDtcoData {

    /**
     * Identifier value for this record-array layout, distinct from the one in
     * OverviewVehicleDtcoData.
     */
    public static VehiclePartIdentifier OVERVIEW_IDENTIFICATION = new VehiclePartIdentifier(new byte[]{ 0x76, 0x21 });

    /**
     * The typed array fields stay null until init runs from decode; the getters read these fields,
     * while decode iterates allRecords.
     */
    public RecordArray<MemberStateCertificate> MemberStateCertificateRecordArray;
    public RecordArray<VUCertificate> VUCertificateRecordArray;
    public RecordArray<VehicleIdentificationNumber> VehicleIdentificationNumberRecordArray;
    public RecordArray<VehicleRegistrationNumber> VehicleRegistrationNumberRecordArray;
    /**
     * Holds CurrentDateTime records; getDownloadDate takes the date of its first record with no
     * fallback.
     */
    public RecordArray<CurrentDateTime> CurrentDateTimeRecordArray;

    public RecordArray<VuDownloadablePeriod> VUDownloadablePeriodRecordArray;
    public RecordArray<CardSlotStatus> CardSlotStatusRecordArray;

    /**
     * Its first record supplies both the last download company name and the last download date.
     */
    public RecordArray<VuDownloadActivityDataGen2> VUDownloadActivityDataGen2RecordArray;
    public RecordArray<VuCompanyLocksRecordGen2> VUCompanyLocksRecordArray;
    public RecordArray<VuControlActivityRecordGen2> VUControlActivityRecordArray;
    public RecordArray<Signature> SignatureRecordArray;

    /**
     * Decode sequence: decode walks this list, so the order of the add calls in init is the order
     * in which the arrays are decoded.
     */
    public ArrayList<RecordArray> allRecords = new ArrayList();

    /**
     * Creates each array for its record class and appends it to allRecords right after, so the
     * typed field and the list entry are the same object and the getters see what decode fills in.
     */
    private void init() {
//Member state certificate
        MemberStateCertificateRecordArray = new RecordArray<>(MemberStateCertificate.class);
        allRecords.add(MemberStateCertificateRecordArray);
//VU certificate
        VUCertificateRecordArray = new RecordArray<>(VUCertificate.class);
        allRecords.add(VUCertificateRecordArray);
//Vehicle identification number
        VehicleIdentificationNumberRecordArray = new RecordArray<>(VehicleIdentificationNumber.class);
        allRecords.add(VehicleIdentificationNumberRecordArray);
//Vehicle registration number
        VehicleRegistrationNumberRecordArray = new RecordArray<>(VehicleRegistrationNumber.class);
        allRecords.add(VehicleRegistrationNumberRecordArray);
//Current date time
        CurrentDateTimeRecordArray = new RecordArray<>(CurrentDateTime.class);
        allRecords.add(CurrentDateTimeRecordArray);

//VU download able period
        VUDownloadablePeriodRecordArray = new RecordArray<>(VuDownloadablePeriod.class);
        allRecords.add(VUDownloadablePeriodRecordArray);
//Card slot status
        CardSlotStatusRecordArray = new RecordArray<>(CardSlotStatus.class);
        allRecords.add(CardSlotStatusRecordArray);

//VU download activity data
        VUDownloadActivityDataGen2RecordArray = new RecordArray<>(VuDownloadActivityDataGen2.class);
        allRecords.add(VUDownloadActivityDataGen2RecordArray);
//VU company locks
        VUCompanyLocksRecordArray = new RecordArray<>(VuCompanyLocksRecordGen2.class);
        allRecords.add(VUCompanyLocksRecordArray);
//VU control activity data
        VUControlActivityRecordArray = new RecordArray<>(VuControlActivityRecordGen2.class);
        allRecords.add(VUControlActivityRecordArray);
//Signature
        SignatureRecordArray = new RecordArray<>(Signature.class);
        // Appended last, so the signature array is decoded after every data array.
        allRecords.add(SignatureRecordArray);
    }

    @Override
    public void decode(DecodeData actPart) {
        // Runs before the loop so every typed field points at a fresh array; without it allRecords
        // is empty on a new object and nothing is decoded.
        init();

        // Each RecordArray decodes its own records from the shared actPart, in list order.
        for (RecordArray record : allRecords) {
            record.decode(actPart);
        }
    }

    @Override
    public Date getDownloadDate() {
        // Called before decode, CurrentDateTimeRecordArray is null and this throws
        // NullPointerException; unlike OverviewVehicleDtcoData there is no fallback date.
        return CurrentDateTimeRecordArray.getFirstRecord().date;
    }

    @Override
    public String getLastDownloadCompanyName() {
        // Checks the array, its first record, the Name and fullName in turn, returning null when
        // any of them is missing.
        return VUDownloadActivityDataGen2RecordArray != null && VUDownloadActivityDataGen2RecordArray.getFirstRecord() != null && VUDownloadActivityDataGen2RecordArray.getFirstRecord().Name != null && VUDownloadActivityDataGen2RecordArray.getFirstRecord().Name.fullName != null ? VUDownloadActivityDataGen2RecordArray.getFirstRecord().Name.fullName : null;
    }

    @Override
    public Date getLastDownloadDate() {
        // Same chain as the company name but ending at DownloadingTime; null before decode because
        // the array field is still null.
        return VUDownloadActivityDataGen2RecordArray != null && VUDownloadActivityDataGen2RecordArray.getFirstRecord() != null && VUDownloadActivityDataGen2RecordArray.getFirstRecord().DownloadingTime != null ? VUDownloadActivityDataGen2RecordArray.getFirstRecord().DownloadingTime : null;
    }

    @Override
    public String getNumberPlate() {
        // The plate is the VehicleRegNumber of the first VehicleRegistrationNumber record, read
        // directly without the extra VehicleRegistrationIdentification level used in
        // OverviewVehicleDtcoDataGen2v2; missing values give "Unknown".
        return VehicleRegistrationNumberRecordArray != null && VehicleRegistrationNumberRecordArray.getFirstRecord() != null && VehicleRegistrationNumberRecordArray.getFirstRecord().VehicleRegNumber != null ? VehicleRegistrationNumberRecordArray.getFirstRecord().VehicleRegNumber : "Unknown";
    }

    @Override
    public String getVehicleIdentification() {
        // Example: before decode the array field is null, so the first check fails and "Unknown"
        // is returned.
        return VehicleIdentificationNumberRecordArray != null && VehicleIdentificationNumberRecordArray.getFirstRecord() != null && VehicleIdentificationNumberRecordArray.getFirstRecord().Number != null ? VehicleIdentificationNumberRecordArray.getFirstRecord().Number : "Unknown";
    }

}
