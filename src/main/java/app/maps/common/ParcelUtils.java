/*
 * Holds the shared encoders for the maps binder calls; proxies and stubs write and read arguments
 * through these, so both sides agree on the layout.
 */
package app.maps.common;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writing and reading the argument forms of the maps binder interfaces: interfaces as binders
 * (null allowed), parcelables behind a present flag (1) or absent flag (0), booleans as ints.
 */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    public static void writeInterface(Parcel parcel, IInterface iface) {
        // A null iface is written as a null binder rather than skipped, so the argument slot is
        // always present.
        parcel.writeStrongBinder(iface != null ? iface.asBinder() : null);
    }

    public static void writeParcelable(Parcel parcel, Parcelable parcelable) {
        if (parcelable == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // Flags 0 writes the object as a call argument, not a return value; the contents
            // follow the flag directly, which is the order readParcelable expects.
            parcelable.writeToParcel(parcel, 0);
        }
    }

    public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // Reads the flag first and lets the creator read the contents only for a non-zero flag, so
        // this must sit at the same argument position as writeParcelable on the other side.
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
