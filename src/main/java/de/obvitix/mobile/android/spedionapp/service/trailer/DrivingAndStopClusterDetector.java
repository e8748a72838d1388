package de.obvitix.mobile.android.spedionapp.service.trailer;

import de.obvitix.mobile.android.spedionapp.service.fms.IFmsDataListener;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Splits FMS speed samples into alternating driving and stop clusters in time order. It keeps only
 * the clusters that end within durationToAnalyse of the latest sample.
 */
public class DrivingAndStopClusterDetector implements IFmsDataListener {

    private final List<DrivingOrStopCluster> clusters;
    private DrivingOrStopCluster lastCluster;
    private final long durationToAnalyse;
    private final double minSpeedForDriving;


    /**
     * @param durationToAnalyse The duration in milliseconds to analyse. Clusters older then that will be forgotten
     * @param minSpeedForDriving The minimum speed to consider the car as driving
     */
    public DrivingAndStopClusterDetector(long durationToAnalyse, int minSpeedForDriving) {
        this.clusters = new ArrayList<>();
        this.lastCluster = null;

        this.durationToAnalyse = durationToAnalyse;
        this.minSpeedForDriving = minSpeedForDriving;
    }

    /**
     * Removes clusters from the front while their end is older than now minus durationToAnalyse.
     * It stops at the first newer one, which relies on clusters being added in time order.
     * Example: with 600000 ms and now at 12:10, clusters ending before 12:00 are dropped.
     */
    private void cleanupClusters(Date now) {
        try {
            Iterator<DrivingOrStopCluster> itr = clusters.iterator();
            DrivingOrStopCluster cluster;

            /* As long as we have driving or stop cluster with end date older than now minus duration to analyze */
            while(itr.hasNext() && DrivingOrStopCluster.getEndTime(cluster = itr.next()) != null &&
                    DrivingOrStopCluster.getEndTime(cluster).getTime() < now.getTime() - this.durationToAnalyse) {

                itr.remove();
            }
        } catch (ConcurrentModificationException | ArrayIndexOutOfBoundsException e) {
            LogEx.e(e);
        }
    }

    /**
     * Checks whether there is a stop phase longer than the given duration among the analysed clusters.
     * @param duration the minimum duration in milliseconds
     * @return true if such a stop phase exists
     */
    public boolean hasStopPhaseOfMinDuration(long duration) {
        for(DrivingOrStopCluster osCluster : clusters) {
            // The stop must be strictly longer than duration; a stop of exactly that length does
            // not count.
            if(!DrivingOrStopCluster.isDriving(osCluster) &&
                    (DrivingOrStopCluster.durationOf(osCluster) > duration)) {

                return true;
            }
        }

        return false;
    }

    @Override
    public void onFmsDataChange(FmsData fmsData) {

        if (fmsData != null) {

            // A speed equal to minSpeedForDriving counts as stopped.
            boolean isDriving = fmsData.getVehicleSpeed() > this.minSpeedForDriving;

            // A new cluster starts only on the first sample or when the driving state flips;
            // otherwise the current cluster is extended.
            if(lastCluster == null || DrivingOrStopCluster.isDriving(lastCluster) != isDriving) {

                /* Close off last cluster*/
                if(lastCluster != null) DrivingOrStopCluster.extendTo(lastCluster, fmsData.getDeviceTimeOfDataReceiving());

                /* Create and add new cluster */
                lastCluster = new DrivingOrStopCluster(isDriving, fmsData.getDeviceTimeOfDataReceiving());
                clusters.add(lastCluster);
            }
            // For a cluster created just above, this sets the end to its own start, so its
            // duration stays zero.
            DrivingOrStopCluster.extendTo(lastCluster, fmsData.getDeviceTimeOfDataReceiving());
            this.cleanupClusters(fmsData.getDeviceTimeOfDataReceiving());
        }
    }

    @Override
    public void onFmsDataTimeout() {
        // A timeout only matters while driving: the driving cluster ends now and a stop cluster
        // starting now is appended.
        if (this.lastCluster != null && DrivingOrStopCluster.isDriving(lastCluster)) {
            DrivingOrStopCluster.extendTo(this.lastCluster, new Date());
            this.lastCluster = new DrivingOrStopCluster(false, new Date());
            this.clusters.add(this.lastCluster);
        }
    }

    private class DrivingOrStopCluster {

        private final boolean isDriving;
        private final Date startTime;
        private Date endTime;

        static Date getEndTime(DrivingOrStopCluster oscluster) { return oscluster.endTime; }
        static boolean isDriving(DrivingOrStopCluster oscluster) { return oscluster.isDriving; }
        static long durationOf(DrivingOrStopCluster oscluster) { return oscluster.getDuration(); }
        static void extendTo(DrivingOrStopCluster oscluster, Date endTime) { oscluster.updateEnd(endTime); }

        /**
         * A new cluster starts with the end equal to the start, so it has no length until it is
         * extended.
         */
        private long getDuration() {return DateUtilities.getDuration(this.endTime, this.startTime);}

        private DrivingOrStopCluster(boolean isDriving, Date startTime) {
            this.isDriving = isDriving;
            this.startTime = startTime;
            this.endTime = startTime;
        }

        private void updateEnd(Date endTime) {
            // A null end time keeps the previous end.
            if(endTime != null) this.endTime = endTime;
        }
    }
}
