/*
 * Holds the result of one calculation of how far drive and rest times delay the navigation ETA. It
 * records the time stamp, the driving time the calculation covered, the total delay, the crew-mode
 * and forecast-limit flags, and the hash of the destination it was computed for. The processor
 * builds a new instance after each successful run and hands it to the navigation info publisher.
 * isUpToDate and hasSameDestinationLikeETAInfo let a reader decide whether the stored delay still
 * applies.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.ETAWithDriveAndRestTimes;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.navigation.base.destination.ETAInfo;

import java.util.Date;

/**
 * Result of the last ETA calculation including the delays caused by drive and rest times.
 */
public class ETAWithDriveAndRestTimesInfo {

    /**
     * Time stamp taken from the delay result rather than the moment of saving; isUpToDate measures
     * age from it.
     */
    private Date timestamp;
    /**
     * Time left until the navigation ETA when the delay was calculated, so the delay belongs to
     * exactly this driving span.
     */
    private Duration requiredEtaDrivingTime;
    private Duration totalDelay;

    private boolean isCrewModeActive;

    /**
     * Copied from the delay result; the analysis hit its forecast limit, so the delay may cover
     * only part of the span.
     */
    private boolean forecastLimitReached;

    /**
     * Destination MD5 hash from last calculation of Eta with dart
     */
    private String destinationHash;

    /**
     * Returns false if the stored hash, the ETA, its destination or that destination's MD5 is
     * null, so a fresh instance never matches; otherwise the two hashes are compared as strings.
     */
    public boolean hasSameDestinationLikeETAInfo(ETAInfo etaInfo) {
        return destinationHash != null && etaInfo != null && etaInfo.getDestination() != null && etaInfo.getDestination().getMD5() != null &&
                destinationHash.equals(etaInfo.getDestination().getMD5());
    }

    // up to date for 30 minutes
    public boolean isUpToDate() {
        return DateUtilities.isNewerThan(timestamp, 1800000L);
    }

    public String getDestinationHash() {
        return destinationHash;
    }

    public Duration getRequiredEtaDrivingTime() {
        return requiredEtaDrivingTime;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public Duration getTotalDelay() {
        return totalDelay;
    }

    public boolean isCrewModeActive() {
        return isCrewModeActive;
    }

    public boolean isForecastLimitReached() {
        return forecastLimitReached;
    }

    public void setCrewModeActive(boolean crewModeActive) {
        isCrewModeActive = crewModeActive;
    }

    public void setDestinationHash(String destinationHash) {
        this.destinationHash = destinationHash;
    }

    public void setForecastLimitReached(boolean forecastLimitReached) {
        this.forecastLimitReached = forecastLimitReached;
    }

    public void setRequiredEtaDrivingTime(Duration requiredEtaDrivingTime) {
        this.requiredEtaDrivingTime = requiredEtaDrivingTime;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalDelay(Duration totalDelay) {
        this.totalDelay = totalDelay;
    }
}
