/*
 * Immutable key/value pair that crosses the binder as two strings.
 */
package de.obvitix.mobile.navigation.base.spedionnavigation;

import android.os.Parcel;
import android.os.Parcelable;

/** One key/value pair of an ObvitixNavigationEvent. */
public class ObvitixNavigationEventAdditional implements Parcelable {

    private final String key;
    private final String value;

    /**
     * Either string may be null; nothing is checked here.
     */
    public ObvitixNavigationEventAdditional(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The key comes first, and CREATOR relies on this order.
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ObvitixNavigationEventAdditional> CREATOR = new Creator<ObvitixNavigationEventAdditional>() {
        public ObvitixNavigationEventAdditional createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the first readString fills key and the
            // second fills value, matching writeToParcel. Null strings come back as null.
            return new ObvitixNavigationEventAdditional(parcel.readString(), parcel.readString());
        }

        public ObvitixNavigationEventAdditional[] newArray(int size) {
            return new ObvitixNavigationEventAdditional[size];
        }
    };
}
