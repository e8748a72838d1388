/*
 * Pairs an address destination with the coordinates the navigation resolved for it and carries the
 * pair across processes as a Parcel. The fields are set only by the constructors, and the class
 * has no setters.
 */
package de.obvitix.mobile.navigation.base.destination;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The position in degrees that the navigation found for an address destination.
 */
public class GeocoodingResult implements Parcelable {

    private ParcelableNavigationDestination destination;
    private double latitude;
    private double longitude;

    public GeocoodingResult(ParcelableNavigationDestination destination, double latitude, double longitude) {
        this.destination = destination;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GeocoodingResult(Parcel parcel) {
        // Mirrors writeToParcel: first a presence int for the destination, then its own fields,
        // then latitude and longitude. Reading in any other order would shift the coordinates.
        destination = parcel.readInt() != 0 ? ParcelableNavigationDestination.CREATOR.createFromParcel(parcel) : null;
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
    }

    public ParcelableNavigationDestination getDestination() {
        return destination;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (destination != null) {
            dest.writeInt(1);
            destination.writeToParcel(dest, flags);
        } else {
            // A 0 flag lets a result without a destination cross the binder, and the reader then
            // skips the destination fields.
            dest.writeInt(0);
        }
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GeocoodingResult> CREATOR = new Creator<GeocoodingResult>() {
        public GeocoodingResult createFromParcel(Parcel parcel) {
            return new GeocoodingResult(parcel);
        }

        public GeocoodingResult[] newArray(int size) {
            return new GeocoodingResult[size];
        }
    };
}
