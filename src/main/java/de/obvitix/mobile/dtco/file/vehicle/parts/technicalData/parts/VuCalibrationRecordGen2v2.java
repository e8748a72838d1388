package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.Address;
import de.obvitix.mobile.dtco.file.parts.FullCardNumber;
import de.obvitix.mobile.dtco.file.parts.Name;
import de.obvitix.mobile.dtco.file.parts.NationNumeric;
import de.obvitix.mobile.dtco.file.parts.RecordType;
import de.obvitix.mobile.dtco.file.parts.VehicleRegistrationIdentification;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts.VehicleIdentificationNumber;

import java.util.Date;

/**
 * Gen2v2 calibration record. It also reports record type 12, the same as VuCalibrationRecord, so
 * the type alone does not tell the two layouts apart.
 */
public class VuCalibrationRecordGen2v2 extends AbstractDtcoDataWithRecordType
{
    /**
     * Calibration purpose
     */
    public String CalibrationPurpose;
    /**
     * Workshop Name
     */
    public Name WorkshopName;
    /**
     * Workshop Address
     */
    public Address WorkshopAddress;
    /**
     * Workshop card number
     */
    public FullCardNumber WorkshopCardNumber;
    /**
     * Workshop card expiry date
     */
    public Date WorkshopCardExpiryDate;
    /**
     * Vehicle identification number
     */
    public VehicleIdentificationNumber VehicleIdentificationNumber;
    /**
     * Vehicle registration identification
     */
    public VehicleRegistrationIdentification VehicleRegistrationIdentification;
    /**
     * Current value of 'w' of the vehicle
     */
    public int WVehicleCharacteristicConstant;
    /**
     * Current value of 'k' of the recording equipment
     */
    public int KConstantOfRecordingEquipment;
    /**
     * Current value of 'l' of the vehicle
     */
    public int LTyreCircumference;
    /**
     * Current tyre size of the vehicle
     */
    public String TyreSize;
    /**
     * Current value of the authorised speed
     */
    public int AuthorisedSpeed;
    /**
     * Old value of the odometer
     */
    public int OldOdometerValue;
    /**
     * New value of the odometer
     */
    public int NewOdometerValue;
    /**
     * Old date before the time adjustment
     */
    public Date OldTimeValue;
    /**
     * New date after time adjustment
     */
    public Date NewTimeValue;
    /**
     * Date of next calibration
     */
    public Date NextCalibrationDate;
    /**
     * Serial number of the sensor, that has been paired with the recording equipment
     * during the calibration
     */
    public ExtendedSerialNumberGen2 SensorSerialNumber;
    /**
     * Serial number of the GNSS sensor, that has been paired with the recording
     * equipment during the calibration
     */
    public ExtendedSerialNumberGen2 SensorGnssSerialNumber;
    /**
     * Serial number of the remote communication module, that has been paired with
     * the recording equipment during the calibration
     */
    public ExtendedSerialNumberGen2 RcmSerialNumber;
    /**
     * Seals which are secured or repaired by the workshop
     */
    public SealDataVu SealDataVu;
    /**
     * Default load type configured during calibration
     */
    public int ByDefaultLoadType;
    /**
     * GNSS calibration country configured during calibration
     */
    public NationNumeric CalibrationCountry;
    /**
     * GNSS calibration timestamp configured during calibration
     */
    public Date CalibrationCountryTimestamp;
    
    @Override
    public void decode(final DecodeData data) {
        // The purpose is one byte kept as an octet string. Up to NextCalibrationDate the fields
        // match VuCalibrationRecord byte for byte.
        this.CalibrationPurpose = this.getOctetString(data, 1);
        (this.WorkshopName = new Name()).decode(data);
        (this.WorkshopAddress = new Address()).decode(data);
        (this.WorkshopCardNumber = new FullCardNumber()).decode(data);
        this.WorkshopCardExpiryDate = this.getDate(data);
        (this.VehicleIdentificationNumber = new VehicleIdentificationNumber()).decode(data);
        (this.VehicleRegistrationIdentification = new VehicleRegistrationIdentification()).decode(data);
        // w, k and l are two bytes each, read in this fixed order.
        this.WVehicleCharacteristicConstant = this.getInt(data, 2);
        this.KConstantOfRecordingEquipment = this.getInt(data, 2);
        this.LTyreCircumference = this.getInt(data, 2);
        this.TyreSize = this.getASCIIString(data, 15);
        this.AuthorisedSpeed = this.getInt(data, 1);
        // Odometer values are three bytes; 24 bits always fit in an int, so there is no overflow.
        this.OldOdometerValue = this.getInt(data, 3);
        this.NewOdometerValue = this.getInt(data, 3);
        this.OldTimeValue = this.getDate(data);
        this.NewTimeValue = this.getDate(data);
        // After this date come three Gen2 serial numbers, then the seals. In VuCalibrationRecord
        // the seals come straight after it.
        this.NextCalibrationDate = this.getDate(data);
        (this.SensorSerialNumber = new ExtendedSerialNumberGen2()).decode(data);
        (this.SensorGnssSerialNumber = new ExtendedSerialNumberGen2()).decode(data);
        (this.RcmSerialNumber = new ExtendedSerialNumberGen2()).decode(data);
        (this.SealDataVu = new SealDataVu()).decode(data);
        // Load type, country and timestamp follow the seal block, whose fixed five entries set
        // their offset.
        this.ByDefaultLoadType = this.getInt(data, 1);
        (this.CalibrationCountry = new NationNumeric()).decode(data);
        // Timestamp for the calibration country, the last field of the record.
        this.CalibrationCountryTimestamp = this.getDate(data);
    }
    
    @Override
    public int getRecordType() {
        return RecordType.VuCalibrationRecord;
    }
}
