package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.Address;
import de.obvitix.mobile.dtco.file.parts.FullCardNumber;
import de.obvitix.mobile.dtco.file.parts.Name;
import de.obvitix.mobile.dtco.file.parts.RecordType;
import de.obvitix.mobile.dtco.file.parts.VehicleRegistrationIdentification;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts.VehicleIdentificationNumber;

import java.util.Date;

/**
 * Calibration record, record type 12. Fields are read back to back in this order, ending with the
 * five-entry seal block, so moving any read shifts every later field.
 */
public class VuCalibrationRecord extends AbstractDtcoDataWithRecordType
{
    private static final long serialVersionUID = 6343340627775851731L;
    /**
     * Calibration purpose
     */
    public String calibrationPurpose;
    
    /**
     * Workshop name
     */
    public Name workshopName;
    
    /**
     * Workshop address
     */
    public Address workshopAddress;
    
    /**
     * Workshop card number
     */
    public FullCardNumber workshopCardNumber;
    
    /**
     * Workshop card expiry date
     */
    public Date workshopCardExpiryDate;
    
    /**
     * Vehicle identification number
     */
    public VehicleIdentificationNumber vehicleIdentificationNumber;
    
    /**
     * Vehicle registration identification
     */
    public VehicleRegistrationIdentification vehicleRegistrationIdentification;
    
    /**
     * Current value of 'w' of the vehicle
     */
    public int wVehicleCharacteristicConstant;
    
    /**
     * Current value of 'k' of the recording equipment
     */
    public int kConstantOfRecordingEquipment;
    
    /**
     * Current value of 'l' of the vehicle
     */
    public int lTyreCircumference;
    
    /**
     * Current tyre size of the vehicle
     */
    public String tyreSize;
    
    /**
     * Current value of the authorised speed
     */
    public int authorisedSpeed;
    
    /**
     * Old value of the odometer
     */
    public int oldOdometerValue;
    
    /**
     * New value of the odometer
     */
    public int newOdometerValue;
    
    /**
     * Old date before the time adjustment
     */
    public Date oldTimeValue;
    
    /**
     * New date after time adjustment
     */
    public Date newTimeValue;
    
    /**
     * Date of next calibration
     */
    public Date nextCalibrationDate;
    
    /**
     * Seals which are secured or repaired by the workshop.
     */
    public SealDataVu sealDataVu;
    
    @Override
    public void decode(final DecodeData data) {
        // The purpose is one byte, kept as an octet string rather than a number.
        this.calibrationPurpose = this.getOctetString(data, 1);
        (this.workshopName = new Name()).decode(data);
        (this.workshopAddress = new Address()).decode(data);
        (this.workshopCardNumber = new FullCardNumber()).decode(data);
        this.workshopCardExpiryDate = this.getDate(data);
        (this.vehicleIdentificationNumber = new VehicleIdentificationNumber()).decode(data);
        (this.vehicleRegistrationIdentification = new VehicleRegistrationIdentification()).decode(data);
        // w, k and l are two bytes each, read in this fixed order.
        this.wVehicleCharacteristicConstant = this.getInt(data, 2);
        this.kConstantOfRecordingEquipment = this.getInt(data, 2);
        this.lTyreCircumference = this.getInt(data, 2);
        this.tyreSize = this.getASCIIString(data, 15);
        this.authorisedSpeed = this.getInt(data, 1);
        // Odometer values are three bytes wide; 24 bits always fit in an int, so there is no
        // overflow.
        this.oldOdometerValue = this.getInt(data, 3);
        this.newOdometerValue = this.getInt(data, 3);
        // Both time values are read whatever the purpose; no field here is skipped based on
        // earlier values.
        this.oldTimeValue = this.getDate(data);
        this.newTimeValue = this.getDate(data);
        // The seal block follows directly after this date.
        this.nextCalibrationDate = this.getDate(data);
        (this.sealDataVu = new SealDataVu()).decode(data);
    }
    
    @Override
    public int getRecordType() {
        return RecordType.VuCalibrationRecord;
    }
}
