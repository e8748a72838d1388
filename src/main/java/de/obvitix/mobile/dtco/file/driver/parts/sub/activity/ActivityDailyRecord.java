/*
 * Decodes one day of driver activity: a header with the previous and current record lengths, the
 * date, a BCD presence counter and the day distance, followed by two-byte activity change entries
 * until activityRecordLength is used up. Duplicate midnight entries are filtered out while the
 * list is built.
 */
package de.obvitix.mobile.dtco.file.driver.parts.sub.activity;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class ActivityDailyRecord extends AbstractDtcoData {

    @ElementList
    public List<ActivityChangeInfo> activityChangeInfos = new ArrayList<>();

    @Element
    public int activityPreviousRecordLength;

    @Element
    public int activityRecordLength;

    @Element
    public Date activityRecordDate;

    @Element
    public String activityDailyPresenceCounter;

    @Element
    public int activityDayDistance;

    @Override
    public void decode(DecodeData data) {
        activityPreviousRecordLength = getInt(data, 2);
        activityRecordLength = getInt(data, 2);
        activityRecordDate = getDate(data);
        activityDailyPresenceCounter = getBCDString(data, 2);
        activityDayDistance = getInt(data, 2);

        // only the first change at midnight is kept, later ones are skipped
        boolean hadMidnight = false;
        // The counter starts at 12, counting the header as the first 12 bytes of
        // activityRecordLength, and advances by two per change; for example, length 20 decodes
        // changes at i = 12, 14, 16 and 18, four in all. A length of 12 or less decodes none.
        for (int i = 12; i < activityRecordLength; i += ActivityChangeInfo.sizeInByte) {
            ActivityChangeInfo activityChangeInfo = new ActivityChangeInfo();
            activityChangeInfo.decode(data);

            if (activityChangeInfo.durationSinceMidnightInMinutes == 0) {
                if (hadMidnight == true) {
                    continue;
                } else {
                    hadMidnight = true;
                }
            }

            activityChangeInfos.add(activityChangeInfo);
        }


    }
}
