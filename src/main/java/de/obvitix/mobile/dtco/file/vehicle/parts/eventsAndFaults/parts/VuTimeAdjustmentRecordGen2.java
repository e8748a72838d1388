/*
 * Decodes one second-generation time adjustment in the same order as VuTimeAdjustmentRecord, with
 * the workshop card number read as FullCardNumberAndGeneration. getRecordType returns
 * RecordType.VuTimeAdjustmentRecord, while GNSS adjustments use a separate class and constant.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.Address;
import de.obvitix.mobile.dtco.file.parts.FullCardNumberAndGeneration;
import de.obvitix.mobile.dtco.file.parts.Name;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.util.Date;

public class VuTimeAdjustmentRecordGen2 extends AbstractDtcoDataWithRecordType {

    public Date OldTimeValue;
    public Date NewTimeValue;
    public Name WorkshopName;
    public Address WorkshopAddress;
    public FullCardNumberAndGeneration WorkshopCardNumber;

    @Override
    public void decode(DecodeData dd) {
        OldTimeValue = getDate(dd);
        NewTimeValue = getDate(dd);
        WorkshopName = new Name();
        WorkshopName.decode(dd);
        WorkshopAddress = new Address();
        WorkshopAddress.decode(dd);
        // This is the only difference from the first-generation layout: the card entry also
        // includes its generation.
        WorkshopCardNumber = new FullCardNumberAndGeneration();
        WorkshopCardNumber.decode(dd);
    }

    @Override
    public int getRecordType() {
        return RecordType.VuTimeAdjustmentRecord;
    }
}
