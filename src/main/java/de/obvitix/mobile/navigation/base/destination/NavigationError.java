/*
 * Lists the navigation failures and carries a single value between processes as its constant name.
 */
package de.obvitix.mobile.navigation.base.destination;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Errors that the navigation wrapper or the app's navigation starter report. Carried over the
 * binder by name and stored in process bundles by Java serialization.
 */
public enum NavigationError implements Parcelable {
    NavigationWrapperNotInstalled,
    NavigationNotInstalled,
    NavigationNotAllowed,
    GeoCoordinatesNotValid,
    FileBasedNavigationNotPossible,
    LICENSE_ACTIVATION_ERROR_NO_FREE,
    LICENSE_ACTIVATION_ERROR_EXPIRED,
    LICENSE_ACTIVATION_ERROR_DEACTIVEDED,
    LICENSE_ACTIVATION_ERROR_PROCESSING_ERROR,
    LICENSE_ACTIVATION_ERROR_UNKNOWN;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the name is written, so the sender and the receiver must use the same constant
        // names.
        dest.writeString(name());
    }

    public static final Creator<NavigationError> CREATOR = new Creator<NavigationError>() {
        public NavigationError createFromParcel(Parcel parcel) {
            // valueOf throws IllegalArgumentException for a name this side does not know, and
            // NullPointerException for a null string.
            return NavigationError.valueOf(parcel.readString());
        }

        public NavigationError[] newArray(int size) {
            return new NavigationError[size];
        }
    };
}
