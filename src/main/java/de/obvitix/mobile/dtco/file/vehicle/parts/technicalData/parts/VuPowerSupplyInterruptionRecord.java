/*
 * Decodes a power supply interruption event, all read in order from one DecodeData. It reads the
 * fault type and purpose, the begin and end times, four card number and generation entries for the
 * driver and codriver slots at begin and end, and a similar-events count. The record reports
 * RecordType.VuPowerSupplyInterruptionRecord.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.technicalData.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.EventFaultRecordPurpose;
import de.obvitix.mobile.dtco.file.parts.EventFaultType;
import de.obvitix.mobile.dtco.file.parts.FullCardNumberAndGeneration;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.util.Date;

public class VuPowerSupplyInterruptionRecord extends AbstractDtcoDataWithRecordType
{
    
    private static final long serialVersionUID = 5208630317846602689L;
    /**
     * @see EventFaultType
     */
    public EventFaultType eventFaultType;
    public EventFaultRecordPurpose eventFaultRecordPurpose;
    public FullCardNumberAndGeneration cardNumberAndGenDriverSlotBegin;
    public FullCardNumberAndGeneration cardNumberAndGenDriverSlotEnd;
    public FullCardNumberAndGeneration cardNumberAndGenCodriverSlotBegin;
    public FullCardNumberAndGeneration cardNumberAndGenCodriverSlotEnd;
    /**
     * Decoded right after the purpose and before the four card entries, although declared after
     * them; decode follows the data order, not this field order.
     */
    public Date eventBeginTime;
    public Date eventEndTime;
    /**
     * number of similar events
     */
    public int similarEventsNumber;
    
    @Override
    public void decode(final DecodeData data) {
        (this.eventFaultType = new EventFaultType()).decode(data);
        (this.eventFaultRecordPurpose = new EventFaultRecordPurpose()).decode(data);
        this.eventBeginTime = this.getDate(data);
        this.eventEndTime = this.getDate(data);
        (this.cardNumberAndGenDriverSlotBegin = new FullCardNumberAndGeneration()).decode(data);
        (this.cardNumberAndGenDriverSlotEnd = new FullCardNumberAndGeneration()).decode(data);
        (this.cardNumberAndGenCodriverSlotBegin = new FullCardNumberAndGeneration()).decode(data);
        (this.cardNumberAndGenCodriverSlotEnd = new FullCardNumberAndGeneration()).decode(data);
        // Read with a width argument of 1 after all four card entries, so it depends on each
        // nested decoder consuming exactly its own part.
        this.similarEventsNumber = this.getInt(data, 1);
    }
    
    @Override
    public int getRecordType() {
        return RecordType.VuPowerSupplyInterruptionRecord;
    }
}
