/*
 * Decodes one second-generation fault record in the VuFaultRecord field order, with card numbers
 * that carry their generation, followed by a manufacturer-specific code block. getRecordType
 * returns RecordType.VuFaultRecord whatever data was decoded.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.FullCardNumberAndGeneration;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.util.Date;

public class VuFaultRecordGen2 extends AbstractDtcoDataWithRecordType {

    public String FaultType;
    public String FaultRecordPurpose;
    public Date FaultBeginTime;
    public Date FaultEndTime;
    public FullCardNumberAndGeneration CardNumberDriverSlotBegin;
    public FullCardNumberAndGeneration CardNumberCodriverSlotBegin;
    public FullCardNumberAndGeneration CardNumberDriverSlotEnd;
    public FullCardNumberAndGeneration CardNumberCodriverSlotEnd;
    public ManufacturerSpecificEventFaultData ManufacturerSpecificEventFaultData;

    @Override
    public void decode(DecodeData dd) {
        FaultType = getBCDString(dd, 1);
        FaultRecordPurpose = getBCDString(dd, 1);
        FaultBeginTime = getDate(dd);
        FaultEndTime = getDate(dd);
        CardNumberDriverSlotBegin = new FullCardNumberAndGeneration();
        CardNumberDriverSlotBegin.decode(dd);
        CardNumberCodriverSlotBegin = new FullCardNumberAndGeneration();
        CardNumberCodriverSlotBegin.decode(dd);
        CardNumberDriverSlotEnd = new FullCardNumberAndGeneration();
        CardNumberDriverSlotEnd.decode(dd);
        CardNumberCodriverSlotEnd = new FullCardNumberAndGeneration();
        CardNumberCodriverSlotEnd.decode(dd);
        // Read directly after the last card number, because fault records have no similar-events
        // count; the field has the same name as its type, and the expression after new refers to
        // the class.
        ManufacturerSpecificEventFaultData = new ManufacturerSpecificEventFaultData();
        ManufacturerSpecificEventFaultData.decode(dd);
    }

    /**
     * The result is constant and does not depend on decode having run.
     */
    @Override
    public int getRecordType() {
        return RecordType.VuFaultRecord;
    }
}
