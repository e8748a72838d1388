/*
 * Decodes one two-byte activity change word into its bit fields: card slot (bit 7), driving status
 * (bit 6), card status (bit 5), activity (bits 3-4) and minutes since midnight (bits 0-2 of the
 * first byte plus the whole second byte). decode reads the two bytes once and hands the same array
 * to each private decoder. The duration is then formatted into an HH:mm startTime, and the raw
 * bytes are kept as hex. The record type is reported as RecordType.ActivityChangeInfo.
 */
package de.obvitix.mobile.dtco.file.driver.parts.sub.activity;

import de.obvitix.mobile.base.utils.converter.ByteArrayConverter;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.activity.DrivingState;
import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class ActivityChangeInfo extends AbstractDtcoDataWithRecordType {

    private static final byte DURATION_MASK_FIRST_BYTE = 0x07; // Bit 0-2 of first byte
    private static final byte DURATION_MASK_SECOND_BYTE = (byte) 0xFF; // Bit 0-7 of second byte
    private static final byte ACTIVITY_MASK = 0x18; // Bit 3-4 of first byte

    private static final byte CARD_STATE_MASK = 0x20; // Bit 5 of first byte
    private static final byte DRIVING_STATE_MASK = 0x40; // Bit 6 of first byte
    private static final byte CARD_SLOT_MASK = (byte) 0x80; // Bit 7 of first byte

    /**
     * Also used by ActivityDailyRecord as the step between change entries, so it must match the
     * two bytes read in decode.
     */
    public static final int sizeInByte = 2;

    @Element
    public ActivityType activity;

    @Element
    public CardSlot cardSlot;

    @Element
    public CardState cardStatus;

    @Element
    public DrivingState drivingStatus;

    @Element
    public String rawValue;

    @Element
    public int durationSinceMidnightInMinutes;

    @Element
    public String startTime;

    private void decodeActivity(byte[] activityInfo) {
        // Masking before the shift clears bit 7, so sign extension cannot leak in and the code is
        // always 0 to 3; for example, first byte 0x1A masks to 0x18 and shifts to 3, which gives
        // Driving.
        byte activityCode = (byte) (((byte) (activityInfo[0] & ACTIVITY_MASK)) >> 3);
        switch (activityCode) {
            case 0:
                activity = ActivityType.BreakRest;
                break;
            case 1:
                activity = ActivityType.Availablility;
                break;
            case 2:
                activity = ActivityType.Work;
                break;
            case 3:
                activity = ActivityType.Driving;
                break;
            default:
                new ArrayIndexOutOfBoundsException("decodeActivity Code not defined");
                break;
        }
    }

    private void decodeCardSlot(byte[] activityInfo) {
        if (isMaskSet(activityInfo[0], CARD_SLOT_MASK)) {
            cardSlot = CardSlot.CoDriver;
        } else {
            cardSlot = CardSlot.Driver;
        }
    }

    private void decodeCardStatus(byte[] activityInfo) {
        if (isMaskSet(activityInfo[0], CARD_STATE_MASK)) {
            cardStatus = CardState.NotInserted;
        } else {
            cardStatus = CardState.Inserted;
        }
    }

    /**
     * Reads cardStatus, so decodeCardStatus must run before this; bit 6 then means Crew or Single
     * when the card is inserted, and Known or Unknown when it is not.
     */
    private void decodeDrivingStatus(byte[] activityInfo) {
        if (cardStatus == CardState.Inserted) {
            if (isMaskSet(activityInfo[0], DRIVING_STATE_MASK)) {
                drivingStatus = DrivingState.Crew;
            } else {
                drivingStatus = DrivingState.Single;
            }
        } else {
            if (isMaskSet(activityInfo[0], DRIVING_STATE_MASK)) {
                drivingStatus = DrivingState.Known;
            } else {
                drivingStatus = DrivingState.Unknown;
            }
        }
    }

    private void decodeDuration(byte[] activityInfo) {
        // Only the low three bits of the first byte are kept and combined with the full second
        // byte, so at most 11 bits reach the duration; the start time is recomputed immediately
        // afterwards.
        durationSinceMidnightInMinutes = getInt(new byte[]{(byte) (activityInfo[0] & DURATION_MASK_FIRST_BYTE), activityInfo[1]});
        calculateStartTime();
    }

    private String toBitSting(byte valueToConvert) {
        return Integer.toString(valueToConvert, 2);
    }

    /**
     * Splits the minutes into hours and minutes with zero-padding; for example, 545 becomes 9 h 5
     * min, giving "09:05". Taking hours modulo 24 wraps values of 1440 or more, so 1500 gives
     * "01:00". It is public so it can be rerun after durationSinceMidnightInMinutes changes.
     */
    public void calculateStartTime() {
        int durationSinceMidnightInMinutes = this.durationSinceMidnightInMinutes;
        int hours = durationSinceMidnightInMinutes / 60;
        int minutes = durationSinceMidnightInMinutes % 60;

        hours = hours % 24;

        NumberFormat f = new DecimalFormat("00");
        startTime = f.format(hours) + ":" + f.format(minutes);
    }

    @Override
    public void decode(DecodeData data) {
        // Only these two bytes are consumed from data; every decoder below works on this local
        // copy.
        byte[] activityInfo = getBytes(data, sizeInByte);

        decodeCardSlot(activityInfo);
        // Must stay before decodeDrivingStatus, which branches on the cardStatus set here.
        decodeCardStatus(activityInfo);
        decodeDrivingStatus(activityInfo);
        decodeActivity(activityInfo);
        decodeDuration(activityInfo);
        rawValue = ByteArrayConverter.toHexString(activityInfo);
    }

    @Override
    public int getRecordType() {
        return RecordType.ActivityChangeInfo;
    }
}
