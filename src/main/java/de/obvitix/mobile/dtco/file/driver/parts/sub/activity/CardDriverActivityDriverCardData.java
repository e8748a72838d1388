/*
 * Decodes the driver activity ring buffer. Two pointers are read first, then the buffer of
 * activityStructureLength bytes, taken from the ApplicationIdentification data given to the
 * constructor, is rotated so the oldest day comes first. Daily records are decoded from that
 * linear copy until the distance from oldest to newest has been covered or a record reports a
 * non-positive length.
 */
package de.obvitix.mobile.dtco.file.driver.parts.sub.activity;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.driver.parts.ApplicationIdentificationDriverCardData;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class CardDriverActivityDriverCardData extends AbstractDtcoData {
    @Element
    public int activityPointerOldestDayRecord;

    @Element
    public int activityPointerNewestDayRecord;

    @ElementList
    public List<ActivityDailyRecord> activityDailyRecords = new ArrayList<>();

    private ApplicationIdentificationDriverCardData applicationIdentificationDriverCardData;

    /**
     * The given identification data supplies activityStructureLength in decode, so it must already
     * be decoded, and null would fail there.
     */
    public CardDriverActivityDriverCardData(ApplicationIdentificationDriverCardData applicationIdentificationDriverCardData) {
        this.applicationIdentificationDriverCardData = applicationIdentificationDriverCardData;
    }

    /**
     * Copies from the oldest-day pointer to the end first, then from the start up to that pointer,
     * so the oldest record lands at index 0; for example, length 100 with oldest 30 puts bytes
     * 30-99 into 0-69 and bytes 0-29 into 70-99. The range checks reject pointers or offsets that
     * would copy outside data.data, and the returned DecodeData starts at offset 0.
     */
    public DecodeData convertRingBufferToLinearBuffer(DecodeData data, int activityStructureLength) {
        if (activityStructureLength < 0
                || activityPointerOldestDayRecord < 0
                || activityPointerOldestDayRecord > activityStructureLength
                || data.offset < 0
                || data.offset > data.data.length - activityStructureLength) {
            throw new IndexOutOfBoundsException("activity structure pointer out of range");
        }

        byte[] buffer = new byte[activityStructureLength];

        int nrOfBytesFirstPart = activityStructureLength - activityPointerOldestDayRecord;
        System.arraycopy(data.data, data.offset + activityPointerOldestDayRecord, buffer, 0, nrOfBytesFirstPart);

        int nrOfBytesSecondPart = activityPointerOldestDayRecord;
        if (nrOfBytesSecondPart != 0) {
            System.arraycopy(data.data, data.offset, buffer, nrOfBytesFirstPart, nrOfBytesSecondPart);
        }

        return new DecodeData(buffer, 0, activityStructureLength);
    }

    @Override
    public void decode(DecodeData origData) {
        int activityStructureLength = applicationIdentificationDriverCardData.driverCardApplicationIdentificationDriverCardData.activityStructureLength;

        activityPointerOldestDayRecord = getInt(origData, 2);
        activityPointerNewestDayRecord = getInt(origData, 2);

        // Must follow the two pointer reads, because the rotation uses
        // activityPointerOldestDayRecord.
        DecodeData data = convertRingBufferToLinearBuffer(origData, activityStructureLength);

        int nbrOfBytesToDecode = getNrOfBytesToDecode(activityStructureLength);

        int decodedBytes = 0;
        // Stops once the summed record lengths exceed the oldest-to-newest distance, or when a
        // record's length is zero or negative, which also keeps zero padding from looping forever.
        while (decodedBytes <= nbrOfBytesToDecode) {
            ActivityDailyRecord dailyActivityRecord = new ActivityDailyRecord();
            dailyActivityRecord.decode(data);
            if (dailyActivityRecord.activityRecordLength <= 0) {
                break;
            }
            decodedBytes += dailyActivityRecord.activityRecordLength;
            activityDailyRecords.add(dailyActivityRecord);
        }
    }

    /**
     * Gives the byte distance from the oldest to the newest day record, accounting for
     * wrap-around; for example, oldest 80, newest 10 and length 100 give 10 + (100 - 80) = 30.
     */
    public int getNrOfBytesToDecode(int activityStructureLength) {
        int nbrOfBytesToRead = 0;
        if (activityPointerNewestDayRecord >= activityPointerOldestDayRecord) {
            nbrOfBytesToRead = activityPointerNewestDayRecord - activityPointerOldestDayRecord;
        } else {
            nbrOfBytesToRead = activityPointerNewestDayRecord + (activityStructureLength - activityPointerOldestDayRecord);
        }
        return nbrOfBytesToRead;
    }
}
