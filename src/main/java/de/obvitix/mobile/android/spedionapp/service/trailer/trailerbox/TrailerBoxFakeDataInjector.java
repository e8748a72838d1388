/*
 * Turns logged scan records back into 64-byte scan record arrays and feeds them through
 * TrailerBoxDecoder; each log line holds its bytes as "0x"-prefixed hex pairs. decodeLog can
 * decode a multi-line log into one shared data object, where later lines overwrite earlier fields.
 * It can instead decode each line into a fresh object and combine the results with mergeNewest.
 * init parses the static log into the scanRecords list.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode.TrailerBoxDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Debugging helper that converts hex scan record logs into scan records
 * and decodes them with the {@link TrailerBoxDecoder}.
 */
public class TrailerBoxFakeDataInjector {

    /**
     * Newline-separated log read by init; while it stays empty, init leaves scanRecords as an
     * empty list.
     */
    public static String log = "";

    public static List<byte[]> scanRecords;
    public static int counter = 0;

    private static void decodeLine(TrailerBoxDecoder decoder, TrailerBoxData data, byte[] scanRecord, String line) {
        decodeLineToScanRecord(scanRecord, line);

        decoder.decodeScanRecord(scanRecord, data);

        //we don't want mac = null here.
        data.setMac("FA:KE:MA:C0:00");
    }

    private static byte[] decodeLineToScanRecord(byte[] scanRecord, String line) {
        // decodeLog reuses one buffer for every line, so zeroing keeps the bytes of a longer
        // earlier line from leaking into a shorter one.
        Arrays.fill(scanRecord, (byte) 0);

        String[] arr = line.split(" ");
        // Only the last space-separated token is parsed, so any prefix before the hex run is
        // ignored.
        String usedLine = arr[arr.length - 1].trim();
        // Splitting "0x020x1A" gives "", "02" and "1A". The length check below drops the leading
        // empty piece and the rest become bytes 0x02 and 0x1A. Only the first two hex digits of
        // each piece are used, and more than 64 pieces overflow the array and throw
        // ArrayIndexOutOfBoundsException.
        String[] bytes = usedLine.split("0x");

        int count = 0;
        for (String b : bytes) {
            if (b != null) {
                if (b.length() > 1) {
                    scanRecord[count] = (byte) ((Character.digit(b.charAt(0), 16) << 4) + Character.digit(b.charAt(1), 16));
                    count++;
                }
            }
        }
        return scanRecord;
    }

    /**
     * @param useAggregator  whether the data shall be merged with each other
     *                       (differentiating between valid (not null) and outdated values)
     */
    public static TrailerBoxData decodeLog(String temperatureLog, boolean useAggregator) {
        TrailerBoxDecoder decoder = new TrailerBoxDecoder();
        TrailerBoxData data = new TrailerBoxData();
        String[] lines = temperatureLog.split("\n");
        byte[] scanRecord = new byte[64];
        for (String line : lines) {

            if (useAggregator) {
                TrailerBoxData newData = new TrailerBoxData();
                decodeLine(decoder, newData, scanRecord, line);
                // Each line decodes into a fresh object so that mergeNewest combines it with the
                // earlier result instead of the decoder overwriting fields directly.
                data = data.mergeNewest(newData);
            } else {
                decodeLine(decoder, data, scanRecord, line);
            }

        }
        return data;
    }

    public static void init() {
        scanRecords = new ArrayList<byte[]>();

        if (log.length() > 0) {
            String[] lines = log.split("\n");
            for (String line : lines) {
                byte[] scanRecord = new byte[64];
                scanRecords.add(decodeLineToScanRecord(scanRecord, line));
            }
        }

    }

    public static byte[] getNextScanRecord() {
        return null;
    }

}
