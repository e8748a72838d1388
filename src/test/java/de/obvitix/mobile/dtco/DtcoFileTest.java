package de.obvitix.mobile.dtco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.driverCard.DriverCardActivityList;
import de.obvitix.mobile.dtco.file.DtcoFileGeneration;
import de.obvitix.mobile.dtco.file.driver.DriverDtcoFile;
import de.obvitix.mobile.dtco.file.driver.parts.sub.activity.ActivityDailyRecord;
import de.obvitix.mobile.dtco.file.vehicle.VehicleDtcoFile;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Driver-card and vehicle-unit downloads built byte by byte after the parsers' record layout. */
public class DtcoFileTest {

    static final long DAY1 = 1709510400L; // 2024-03-04 00:00 UTC, seconds

    static class Bytes extends ByteArrayOutputStream {
        Bytes n(long value, int size) {
            for (int i = size - 1; i >= 0; i--) write((int) (value >> (8 * i)));
            return this;
        }
        Bytes ascii(String text, int size) {
            byte[] b = new byte[size];
            java.util.Arrays.fill(b, (byte) ' ');
            byte[] t = text.getBytes(StandardCharsets.ISO_8859_1);
            System.arraycopy(t, 0, b, 0, t.length);
            write(b, 0, size);
            return this;
        }
        Bytes text(String text, int size) { // code page byte, then ISO 8859-1 text
            return n(1, 1).ascii(text, size - 1);
        }
        Bytes raw(byte[] b) { write(b, 0, b.length); return this; }
    }

    /** One activity change: slot driver, single, card inserted, activity code, minutes since midnight. */
    static int change(int activity, int minutes) {
        return (activity << 11) | minutes;
    }

    static byte[] dailyRecord(int previousLength, long date, int... changes) {
        Bytes r = new Bytes().n(previousLength, 2).n(12 + 2 * changes.length, 2).n(date, 4).n(0x0001, 2).n(350, 2);
        for (int c : changes) r.n(c, 2);
        return r.toByteArray();
    }

    static byte[] block(int id, byte[] data) {
        return new Bytes().n(id, 2).n(0, 1).n(data.length, 2).raw(data).toByteArray();
    }

    /** A card with identification and two days of activity; the ring buffer starts at oldestPointer. */
    static byte[] driverCard(boolean wrapped) {
        byte[] day1 = dailyRecord(0, DAY1, change(0, 0), change(3, 360), change(2, 660), change(0, 720));
        byte[] day2 = dailyRecord(day1.length, DAY1 + 86400, change(0, 0));
        int length = day1.length + day2.length;
        Bytes activity = new Bytes();
        if (wrapped) { // newest day stored first, oldest day wraps to the start of the buffer
            activity.n(day2.length, 2).n(0, 2).raw(day2).raw(day1);
        } else {
            activity.n(0, 2).n(day1.length, 2).raw(day1).raw(day2);
        }
        Bytes appId = new Bytes().n(1, 1).n(0, 2).n(12, 1).n(24, 1).n(length, 2).n(84, 2).n(112, 1);
        Bytes ident = new Bytes().n(13, 1).ascii("DF00001234567800", 16).text("KBA", 36)
                .n(DAY1 - 86400 * 400, 4).n(DAY1 - 86400 * 400, 4).n(DAY1 + 86400 * 1000, 4)
                .text("Mustermann", 36).text("Erika", 36).raw(new byte[] {0x19, (byte) 0x80, 0x01, 0x15}).ascii("de", 2);
        return new Bytes().raw(block(0x0501, appId.toByteArray())).raw(block(0x0520, ident.toByteArray()))
                .raw(block(0x0504, activity.toByteArray())).toByteArray();
    }

    @Test
    public void driverCardFileIsParsed() {
        DriverDtcoFile file = new DriverDtcoFile(driverCard(false));

        assertEquals("DF00001234567800", file.getCardNumber());
        assertEquals("Erika", file.getDriverFirstName());
        assertEquals("Mustermann", file.getDriverLastName());
        List<ActivityDailyRecord> days = file.driverActivityData.cardDriverActivityDriverCardData.activityDailyRecords;
        assertEquals(2, days.size());
        assertEquals(new Date(DAY1 * 1000), days.get(0).activityRecordDate);
        assertEquals(ActivityType.Driving, days.get(0).activityChangeInfos.get(1).activity);
        assertEquals("06:00", days.get(0).activityChangeInfos.get(1).startTime);
    }

    @Test
    public void activityListIsBuiltFromTheCardParts() {
        DriverDtcoFile file = new DriverDtcoFile(driverCard(false));
        DriverCardActivityList list = new DriverCardActivityList(file.driverActivityData.cardDriverActivityDriverCardData,
                file.specificConditions, file.places);

        List<IDtcoActivity> acts = list.getList();
        assertEquals(ActivityType.Driving, acts.get(1).getActivityType());
        assertEquals(new Date((DAY1 + 6 * 3600) * 1000), acts.get(1).getStartTime());
        assertEquals(new Date((DAY1 + 11 * 3600) * 1000), acts.get(1).getEndTime());
        assertEquals(ActivityType.Work, acts.get(2).getActivityType());
        // the rest from 12:00 goes on over midnight into the second day as one merged rest
        IDtcoActivity last = acts.get(acts.size() - 1);
        assertEquals(ActivityType.BreakRest, last.getActivityType());
        assertEquals(new Date((DAY1 + 12 * 3600) * 1000), last.getStartTime());
    }

    @Test
    public void wrappedActivityRingBufferIsReadOldestDayFirst() {
        DriverDtcoFile file = new DriverDtcoFile(driverCard(true));

        List<ActivityDailyRecord> days = file.driverActivityData.cardDriverActivityDriverCardData.activityDailyRecords;
        assertEquals(2, days.size());
        assertEquals(new Date(DAY1 * 1000), days.get(0).activityRecordDate);
        assertEquals(new Date((DAY1 + 86400) * 1000), days.get(1).activityRecordDate);
    }

    @Test
    public void wrappedVehiclesUsedRingBufferKeepsTheOlderRecordsAfterThePointer() {
        Bytes vehicles = new Bytes().n(0, 2); // newest record in slot 0, the older one in slot 1
        for (long used : new long[] {DAY1, DAY1 - 86400}) vehicles.n(1000, 3).n(1100, 3).n(used, 4).n(used + 3600, 4).n(13, 1).text("B-OX 123", 14).n(0, 2);
        vehicles.raw(new byte[82 * 31]);
        DriverDtcoFile file = new DriverDtcoFile(new Bytes().raw(driverCard(false)).raw(block(0x0505, vehicles.toByteArray())).toByteArray());

        assertEquals(2, file.vehiclesUsed.cardVehiclesUsedDriverCardData.cardVehicleRecordsDriverCardData.size());
    }

    /** Gen1 overview block (TREP 01) with no company locks and no control activities. */
    static byte[] vehicleOverview(int trepHigh) {
        return new Bytes().n(0x76, 1).n(trepHigh, 1).raw(new byte[194 * 2]).ascii("WDB9634031L123456", 17)
                .n(13, 1).text("B-OX 123", 14).n(DAY1 + 3600, 4).n(DAY1 - 86400 * 30, 4).n(DAY1, 4).n(0x11, 1)
                .n(DAY1 - 86400, 4).n(2, 1).n(13, 1).ascii("DF00001234567800", 16).text("Spedition Muster", 36)
                .n(0, 1).n(0, 1).raw(new byte[128]).toByteArray();
    }

    @Test
    public void vehicleUnitFileIsParsed() {
        VehicleDtcoFile file = new VehicleDtcoFile(vehicleOverview(0x01));

        assertEquals("B-OX 123", file.getNumberPlate());
        assertEquals("WDB9634031L123456", file.getVehicleIdentification());
        assertEquals(new Date((DAY1 + 3600) * 1000), file.getDownloadDate());
        assertEquals("Spedition Muster", file.getLastDownloadCompanyName());
        assertEquals(DtcoFileGeneration.Gen1, file.getGeneration());
        assertTrue(file.getFileName(), file.getFileName().endsWith("_B-OX 123_WDB9634031L123456.ddd"));
    }

    @Test
    public void vehicleUnitFileOfUnknownGenerationIsRefused() {
        try {
            new VehicleDtcoFile(vehicleOverview(0x7F)).getNumberPlate();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
