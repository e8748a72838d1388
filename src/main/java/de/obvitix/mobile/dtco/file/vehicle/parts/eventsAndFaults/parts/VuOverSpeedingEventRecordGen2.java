/*
 * Decodes one second-generation overspeeding event with the same field order as
 * VuOverSpeedingEventRecord; only the card number changes, to FullCardNumberAndGeneration. No
 * manufacturer-specific block is read, unlike the second-generation event and fault records.
 * getRecordType returns RecordType.VuOverSpeedingEventRecord.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.FullCardNumberAndGeneration;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.util.Date;

public class VuOverSpeedingEventRecordGen2 extends AbstractDtcoDataWithRecordType {

    public String EventType;
    public String EventRecordPurpose;
    public Date EventBeginTime;
    public Date EventEndTime;
    public int MaxSpeedValue;
    public int AvarageSpeedValue;
    public FullCardNumberAndGeneration CardNumberDriverSlotBegin;
    public int SimilarEventsNumber;

    @Override
    public void decode(DecodeData dd) {
        EventType = getBCDString(dd, 1);
        EventRecordPurpose = getBCDString(dd, 1);
        EventBeginTime = getDate(dd);
        EventEndTime = getDate(dd);
        // Maximum speed is read before average speed, so swapping these lines would exchange the
        // two values without any error.
        MaxSpeedValue = getInt(dd, 1);
        AvarageSpeedValue = getInt(dd, 1);
        CardNumberDriverSlotBegin = new FullCardNumberAndGeneration();
        CardNumberDriverSlotBegin.decode(dd);
        SimilarEventsNumber = getInt(dd, 1);
    }

    @Override
    public int getRecordType() {
        return RecordType.VuOverSpeedingEventRecord;
    }
}
