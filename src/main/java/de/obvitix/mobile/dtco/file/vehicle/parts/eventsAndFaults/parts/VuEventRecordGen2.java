/*
 * Decodes one second-generation event record with the same field order as VuEventRecord, except
 * that each card number also carries its generation and a manufacturer-specific block follows the
 * similar-events count. getRecordType returns RecordType.VuEventRecord.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.FullCardNumberAndGeneration;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.util.Date;

public class VuEventRecordGen2 extends AbstractDtcoDataWithRecordType {

    public String EventType;
    public String EventRecordPurpose;
    public Date EventBeginTime;
    public Date EventEndTime;
    public FullCardNumberAndGeneration CardNumberDriverSlotBegin;
    public FullCardNumberAndGeneration CardNumberCodriverSlotBegin;
    public FullCardNumberAndGeneration CardNumberDriverSlotEnd;
    public FullCardNumberAndGeneration CardNumberCodriverSlotEnd;
    public int SimilarEventsNumber;
    public ManufacturerSpecificEventFaultData manufacturerSpecificEventFaultData;

    @Override
    public void decode(DecodeData dd) {
        EventType = getBCDString(dd, 1);
        EventRecordPurpose = getBCDString(dd, 1);
        EventBeginTime = getDate(dd);
        EventEndTime = getDate(dd);
        // FullCardNumberAndGeneration takes the place of the first-generation FullCardNumber, so
        // each card entry is read together with its generation value.
        CardNumberDriverSlotBegin = new FullCardNumberAndGeneration();
        CardNumberDriverSlotBegin.decode(dd);
        CardNumberCodriverSlotBegin = new FullCardNumberAndGeneration();
        CardNumberCodriverSlotBegin.decode(dd);
        CardNumberDriverSlotEnd = new FullCardNumberAndGeneration();
        CardNumberDriverSlotEnd.decode(dd);
        CardNumberCodriverSlotEnd = new FullCardNumberAndGeneration();
        CardNumberCodriverSlotEnd.decode(dd);
        SimilarEventsNumber = getInt(dd, 1);

        // Read last, after SimilarEventsNumber; VuOverSpeedingEventRecordGen2 has no such block.
        manufacturerSpecificEventFaultData = new ManufacturerSpecificEventFaultData();
        manufacturerSpecificEventFaultData.decode(dd);
    }

    /**
     * Returns a fixed constant that does not depend on any decoded field, so it can be called
     * before decode.
     */
    @Override
    public int getRecordType() {
        return RecordType.VuEventRecord;
    }
}
