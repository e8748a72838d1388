/*
 * Records whether a map update is available, along with an info string and the time of the check.
 * The time is stored as epoch milliseconds, so it parcels and serializes as a plain long. The
 * parcel constructor and writeToParcel must keep the same order: flag byte, string, long.
 */
package de.obvitix.mobile.navigation.base.mapupdate;

import android.os.Parcel;
import android.os.Parcelable;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.Serializable;
import java.util.Date;

public class MapUpdateInfo implements Parcelable, Serializable {

    protected MapUpdateInfo(Parcel in) {
        // The boolean travels as a byte, 1 for true and 0 for false, to match writeToParcel.
        isUpdateAvailable = in.readByte() != 0;
        info = in.readString();
        timestamp = in.readLong();
    }
	private static final long serialVersionUID = 5162475397894752135L;
	
	public boolean isUpdateAvailable;
	public String info;
	public long timestamp;

	
	public Date getTimestamp() {
		// Builds a new Date on each call, so changing the returned object does not change the
		// stored value.
		return new Date(timestamp);
	}
	
	public void setTimestamp(Date date) {
		// Requires a non-null date.
		this.timestamp = date.getTime();
	}

	public static final Creator<MapUpdateInfo> CREATOR = new Creator<MapUpdateInfo>() {

        @Override
        public MapUpdateInfo createFromParcel(Parcel parcel) {
            return new MapUpdateInfo(parcel);
        }

        @Override
        public MapUpdateInfo[] newArray(int size) {
            return new MapUpdateInfo[size];
        }
    };

    /**
	 * Will auto-initialize timestamp with system time
	 * @param isUpdateAvailable
	 * @param info
	 */
	public MapUpdateInfo(boolean isUpdateAvailable, String info) {
		super();
		this.isUpdateAvailable = isUpdateAvailable;
		this.info = info;
		setTimestamp(DateUtilities.getActDateTime());
	}   

	/**
	 * Leaves timestamp at 0, so getTimestamp returns the start of the epoch.
	 */
	public MapUpdateInfo() {
		super();
	}

    public void writeToParcel(Parcel out, int flags) {
        out.writeByte((byte) (isUpdateAvailable ? 1 : 0));
        out.writeString(info);
        out.writeLong(timestamp);
    }

    public int describeContents() {
		return 0;
	}


}
