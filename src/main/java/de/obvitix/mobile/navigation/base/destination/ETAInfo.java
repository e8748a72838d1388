/*
 * Holds one arrival estimate and moves it between processes, either as a Parcel or by Java
 * serialization. The full constructor stamps the estimate with the current time, while the empty
 * and Parcel constructors leave the stamp unset or restore it. On the wire the destination is
 * preceded by a presence flag, and Long.MIN_VALUE stands for a missing date.
 */
package de.obvitix.mobile.navigation.base.destination;

import android.os.Parcel;
import android.os.Parcelable;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;

import java.io.Serializable;
import java.util.Date;

/**
 * Estimated arrival reported by the navigation: the destination, the arrival time, the remaining
 * distance in km, the traffic delay and when the estimate was made. Parcel layout must match
 * readFromParcel.
 */
public class ETAInfo implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    private ParcelableNavigationDestination destination;
    private Date arrivalTime;
    private double distance;
    private long trafficDelayInMs;
    private Date timestamp;

    public ETAInfo() {
    }

    /**
     * The timestamp is set to the current time here; the other constructors do not set it this
     * way.
     */
    public ETAInfo(ParcelableNavigationDestination destination, Date arrivalTime, double distance, long trafficDelayInMs) {
        this.destination = destination;
        this.arrivalTime = arrivalTime;
        this.distance = distance;
        this.trafficDelayInMs = trafficDelayInMs;
        this.timestamp = DateUtilities.getActDateTime();
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; any other layout would misalign
     * every field that follows.
     */
    public ETAInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    public ParcelableNavigationDestination getDestination() {
        return destination;
    }

    public void setDestination(ParcelableNavigationDestination destination) {
        this.destination = destination;
    }

    public Date getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(Date arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    /** Remaining distance in km. */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getTrafficDelayInMs() {
        return trafficDelayInMs;
    }

    public void setTrafficDelayInMs(long trafficDelayInMs) {
        this.trafficDelayInMs = trafficDelayInMs;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    /** An estimate needs a destination, an arrival time and the time it was made. */
    public boolean isValid() {
        return destination != null && arrivalTime != null && timestamp != null;
    }

    /** Time from now until the arrival time; negative once it has passed. */
    public Duration getDurationUntilETATime() {
        // The current time is taken on each call, so repeated calls give shrinking durations; a
        // null arrival time is passed on as it is.
        return new Duration(DateUtilities.getActDateTime(), arrivalTime);
    }

    /** Same destination when the destinations' MD5 values match. */
    public boolean isDestinationEqual(ETAInfo other) {
        // Gives false when either side has no destination, so two estimates without destinations
        // never count as equal.
        return other != null && destination != null && other.destination != null
                && destination.getMD5().equals(other.destination.getMD5());
    }

    public void readFromParcel(Parcel parcel) {
        // A leading int of 0 means that no destination was written, so nothing is read for it.
        destination = parcel.readInt() != 0 ? ParcelableNavigationDestination.CREATOR.createFromParcel(parcel) : null;
        long arrival = parcel.readLong();
        // Long.MIN_VALUE is the marker written for a null date, so it is read back as null.
        arrivalTime = arrival != Long.MIN_VALUE ? new Date(arrival) : null;
        distance = parcel.readDouble();
        trafficDelayInMs = parcel.readLong();
        long time = parcel.readLong();
        timestamp = time != Long.MIN_VALUE ? new Date(time) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (destination != null) {
            dest.writeInt(1);
            destination.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        // A null date is written as Long.MIN_VALUE because a long cannot be absent; readFromParcel
        // turns the marker back into null.
        dest.writeLong(arrivalTime != null ? arrivalTime.getTime() : Long.MIN_VALUE);
        dest.writeDouble(distance);
        dest.writeLong(trafficDelayInMs);
        dest.writeLong(timestamp != null ? timestamp.getTime() : Long.MIN_VALUE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ETA " + DateUtilities.toString(arrivalTime) + " " + distance + "km " + destination;
    }

    /**
     * Android finds this factory through the field name CREATOR when it unparcels an ETAInfo.
     */
    public static final Creator<ETAInfo> CREATOR = new Creator<ETAInfo>() {
        public ETAInfo createFromParcel(Parcel parcel) {
            return new ETAInfo(parcel);
        }

        public ETAInfo[] newArray(int size) {
            return new ETAInfo[size];
        }
    };
}
