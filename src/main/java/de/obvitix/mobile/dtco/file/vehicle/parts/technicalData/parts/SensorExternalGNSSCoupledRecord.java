/*
 * Decodes a GNSS sensor coupling record as an ExtendedSerialNumber, a 16-unit ISO 8859 approval
 * string and a date, and tags it with its own RecordType constant.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.ExtendedSerialNumber;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.util.Date;

public class SensorExternalGNSSCoupledRecord extends AbstractDtcoDataWithRecordType
{
    private static final long serialVersionUID = 8466822443303559714L;
    public ExtendedSerialNumber sensorSerialNumber;
    public String sensorApprovalNumber;
    public Date sensorCouplingDate;
    
    @Override
    public void decode(final DecodeData data) {
        (this.sensorSerialNumber = new ExtendedSerialNumber()).decode(data);
        this.sensorApprovalNumber = this.getISO8859String(data, 16);
        this.sensorCouplingDate = this.getDate(data);
    }
    
    /**
     * The field layout matches SensorPairedRecord exactly, so this record type value is the only
     * thing that tells the two apart.
     */
    @Override
    public int getRecordType() {
        return RecordType.SensorExternalGNSSCoupledRecord;
    }
}
