/*
 * Per-UUID packet statistics: every packet records its RSSI, and from the second packet on, the
 * gap in milliseconds since the previous packet goes into a histogram and a MinMaxAverage. append
 * writes the histogram and both summaries onto one line.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.util;

import java.util.Arrays;
import java.util.Date;

public class TrailerBoxStatisticsData {
    public static final Integer[] bounds = new Integer[]{5000, 10000, 20000, 30000, 60000, 120000, 300000, 600000};
    /**
     * Holds one counter per bound plus a final overflow slot for gaps of 600000 ms or more.
     */
    private Integer[] counters = new Integer[bounds.length + 1];
    private Long lastTimestamp;
    private MinMaxAverage timestampStatistics = new MinMaxAverage();
    private MinMaxAverage rssiStatistics = new MinMaxAverage();

    public TrailerBoxStatisticsData() {
        reset();
    }

    private void insertIntoCounter(int timestamp) {
        for (int i = 0; i < bounds.length; i++) {
            // Buckets are half-open: a 7000 ms gap fails the 5000 check and lands in index 1, and
            // exactly 5000 ms also goes to index 1.
            if (timestamp < bounds[i]) {
                counters[i]++;
                return;
            }
        }
        //fallthrough in case timediff is bigger than allbounds supports.
        counters[bounds.length]++;
    }

    public StringBuilder append(final StringBuilder s) {
        s.append(" [");
        for (int i : counters) {
            s.append(i).append(",");
        }
        s.deleteCharAt(s.length() - 1);
        s.append("] ").append(timestampStatistics.toPrettyString());
        s.append("  ").append(rssiStatistics.toPrettyString());
        return s;
    }

    public void onPacketReceived(int rssi) {
        long currentTimeStamp = new Date().getTime();
        if (lastTimestamp != null) {
            // The first packet has no previous timestamp, so it records only RSSI; later gaps are
            // cast to int.
            int i = (int) (currentTimeStamp - lastTimestamp);
            insertIntoCounter(i);
            timestampStatistics.setNewValue(i);
        }
        rssiStatistics.setNewValue(rssi);
        lastTimestamp = currentTimeStamp;
    }


    /**
     * Clears only the histogram counters; both MinMaxAverage objects and lastTimestamp keep their
     * values.
     */
    public void reset() {
        Arrays.fill(counters, 0);
    }


    public MinMaxAverage getRssiStatistics() {
        return rssiStatistics;
    }
}
