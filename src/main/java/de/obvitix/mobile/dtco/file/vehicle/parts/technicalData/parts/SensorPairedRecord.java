/*
 * Decodes a sensor pairing record from one DecodeData in order: a nested ExtendedSerialNumber, a
 * 16-unit ISO 8859 approval string, then the pairing date.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.ExtendedSerialNumber;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.util.Date;

public class SensorPairedRecord extends AbstractDtcoDataWithRecordType
{
    private static final long serialVersionUID = -8487175948962846448L;
    public ExtendedSerialNumber sensorSerialNumber;
    public String sensorApprovalNumber;
    public Date sensorPairingDate;
    
    @Override
    public void decode(final DecodeData data) {
        (this.sensorSerialNumber = new ExtendedSerialNumber()).decode(data);
        this.sensorApprovalNumber = this.getISO8859String(data, 16);
        this.sensorPairingDate = this.getDate(data);
    }
    
    /**
     * Reports RecordType.SensorPairedRecord. The byte layout is identical to
     * SensorExternalGNSSCoupledRecord, so callers rely on this value to tell them apart.
     */
    @Override
    public int getRecordType() {
        return RecordType.SensorPairedRecord;
    }
}
