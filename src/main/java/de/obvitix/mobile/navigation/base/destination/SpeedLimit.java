/*
 * Holds a speed limit in km/h with the time it was recorded, and can be passed between Android
 * components as a Parcelable or stored through Java serialization. The one-argument constructor
 * stamps the current time. The parcel constructor rebuilds an instance by reading fields in the
 * order writeToParcel writes them: the double first, then the timestamp as epoch milliseconds.
 */
package de.obvitix.mobile.navigation.base.destination;

import android.os.Parcel;
import android.os.Parcelable;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.Serializable;
import java.util.Date;

public class SpeedLimit implements Serializable, Parcelable {
	
	private static final long serialVersionUID = 5162475397894932135L;
	
	private double speedLimitInKmH;
	private Date timestamp;

	/**
	 * Leaves the timestamp null until setTimestamp is called.
	 */
	public SpeedLimit() {
		super();
	}

	/**
	 * Will auto-initialize timestamp with system time
	 * @param speedLimitInKmH
	 */
	public SpeedLimit(double speedLimitInKmH) {
		super();
		setSpeedLimitInKmH(speedLimitInKmH);
		setTimestamp(DateUtilities.getActDateTime());
	}

	public double getSpeedLimitInKmH() {
		return speedLimitInKmH;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setSpeedLimitInKmH(double speedLimitInKmH) {
		this.speedLimitInKmH = speedLimitInKmH;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}


	/**
	 * Android uses this to rebuild instances, and arrays of them, from a parcel.
	 */
	public static final Parcelable.Creator<SpeedLimit> CREATOR
    = new Parcelable.Creator<SpeedLimit>() {
        public SpeedLimit createFromParcel(Parcel in) {
            return new SpeedLimit(in); 
        }

        public SpeedLimit[] newArray(int size) {
            return new SpeedLimit[size];
        }
    };

    /**
     * Constructor
     *  
     * @param in Parcel
     */
    public SpeedLimit(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Read field values from parcel
     * 
     * @param in Parcel
     */
    private void readFromParcel(Parcel in) {
       	// The read order must match writeToParcel; swapping these two reads would decode the wrong
       	// bytes.
       	speedLimitInKmH = in.readDouble();
        timestamp = new Date(in.readLong());
    }

	public int describeContents() {
		return 0;
	}

	/**
     * Write field values to parcel
     * 
     * @param out Parcel
     * @param flags int
     */
	public void writeToParcel(Parcel out, int flags) {
		out.writeDouble(speedLimitInKmH);
		// Requires a non-null timestamp, as set by the one-argument constructor or setTimestamp,
		// because getTime() is called on it.
		out.writeLong(timestamp.getTime());
	}

}
