/*
 * Tracks packet reception per aggregation interval. Callers report each packet through
 * singlePackageReceived, which feeds a per-UUID TrailerBoxStatisticsData, and close each interval
 * with one of the two interval methods. Those methods log only when reception switches between
 * receiving and silent, and on every 180th interval since the last reset they dump the per-UUID
 * table and then clear it. reset logs the totals, dumps pending data and restarts the counts.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.util;

import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox.TrailerBoxLogHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class TrailerBoxStatistics {
    /**
     * Sets how many intervals pass between detailed dumps. The check uses the sum of successful
     * and unsuccessful intervals, so the dump fires on the 180th, 360th and later multiples.
     */
    private static final int INTERVAL_DETAILED_STATISTICS = 180;
    private static final DateFormat timeInstance = DateFormat.getTimeInstance();
    /**
     * Starts false, so the first successful interval after construction logs the "Receiving" line,
     * while a first empty interval logs nothing.
     */
    private boolean isCurrentStateReceiving = false;
    private int successfulAggregationIntervals = 0;
    private int unsuccessfulAggregationIntervals = 0;
    private Date beginningOfStatistics = new Date();
    private HashMap<UUID, TrailerBoxStatisticsData> packetStatistics = new HashMap<>(8);

    private void printDetailedStatistics() {
        final StringBuilder out = new StringBuilder(128);
        if (packetStatistics.size() > 0) {
            out.append(" <[");
            // The header lists the bucket bounds in seconds, so 5000 ms prints as 5; the trailing
            // comma is removed after the loop.
            for (final Integer s : TrailerBoxStatisticsData.bounds) {
                out.append(s / 1000).append(",");
            }
            out.deleteCharAt(out.length() - 1);
            out.append("]s time:(Min,Avg,Max) rssi:(Min,Avg,Max)\n");
            for (UUID k : packetStatistics.keySet()) {
                out.append(k).append(": ");
                packetStatistics.get(k).append(out).append("\n");
            }
        } else {
            out.append("No pkgs received during last ").append(INTERVAL_DETAILED_STATISTICS).append(" intervals.");
        }
        TrailerBoxLogHelper.writeLog(out.toString().trim());
        // Clearing here means each dump covers only packets received since the previous dump or
        // reset.
        packetStatistics.clear();
    }

    private void printDetailedStatisticsWithIntervalCheck() {
        if ((successfulAggregationIntervals + unsuccessfulAggregationIntervals) % INTERVAL_DETAILED_STATISTICS == 0) printDetailedStatistics();
    }

    public String getStatisticString() {
        return "Stats since " + timeInstance.format(beginningOfStatistics)
                + ":\nSuccessfulIntervals: "
                + successfulAggregationIntervals
                + "\nUnsuccessfulIntervals: "
                + unsuccessfulAggregationIntervals;
    }

    public TrailerBoxStatisticsData getStatisticsForUUID(UUID id) {
        return packetStatistics.get(id);
    }

    public void noPackageReceivedInLastAggregationInterval() {
        unsuccessfulAggregationIntervals++;
        if (isCurrentStateReceiving) {
            TrailerBoxLogHelper.writeLog("No Pkg Received in last interval. " + getStatisticString());
            isCurrentStateReceiving = false;
        }
        printDetailedStatisticsWithIntervalCheck();
    }

    public void receivedPackageInLastAggregationInterval() {
        successfulAggregationIntervals++;
        if (!isCurrentStateReceiving) {
            TrailerBoxLogHelper.writeLog("Receiving pkgs since last interval. " + getStatisticString());
            isCurrentStateReceiving = true;
        }
        printDetailedStatisticsWithIntervalCheck();
    }

    /**
     * reset leaves isCurrentStateReceiving unchanged, so whether the next interval logs a state
     * change depends on the state before the reset.
     */
    public void reset() {
        if (successfulAggregationIntervals + unsuccessfulAggregationIntervals > 0) {
            TrailerBoxLogHelper.writeLog("resetting Stats. Before: " + getStatisticString());
            printDetailedStatistics();
        }
        successfulAggregationIntervals = 0;
        unsuccessfulAggregationIntervals = 0;
        beginningOfStatistics = new Date();
        packetStatistics.clear();
    }

    public void singlePackageReceived(UUID id, int rssi) {
        if (id != null) {
            LogEx.v("singlePacket: "+id.toString());
            // The first packet for a UUID creates its statistics entry, and later packets reuse
            // it.
            if (packetStatistics.get(id) == null) {
                packetStatistics.put(id, new TrailerBoxStatisticsData());
            }
            packetStatistics.get(id).onPacketReceived(rssi);
        }
    }

}
