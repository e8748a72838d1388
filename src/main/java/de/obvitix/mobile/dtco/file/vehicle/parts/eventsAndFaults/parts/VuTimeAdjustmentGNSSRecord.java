/*
 * Decodes a second-generation GNSS time adjustment as an old and a new time value only, with no
 * workshop details, and reports RecordType.VuTimeAdjustmentGNSSRecord.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.util.Date;

public class VuTimeAdjustmentGNSSRecord extends AbstractDtcoDataWithRecordType {

    public Date OldTimeValue;
    public Date NewTimeValue;

    @Override
    public void decode(DecodeData dd) {
        OldTimeValue = getDate(dd);
        NewTimeValue = getDate(dd);
    }

    @Override
    public int getRecordType() {
        return RecordType.VuTimeAdjustmentGNSSRecord;
    }
}
