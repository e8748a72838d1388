/*
 * Named byte content that crosses the binder as a string followed by a byte array.
 */
package de.obvitix.mobile.navigation.base.spedionnavigation;

import android.os.Parcel;
import android.os.Parcelable;

/** A named file content of an ObvitixNavigationEvent. */
public class ObvitixNavigationEventAttachment implements Parcelable {

    private final String name;
    private final byte[] data;

    public ObvitixNavigationEventAttachment(String name, byte[] data) {
        this.name = name;
        // The array is stored as passed, not copied, so later changes the caller makes to it show
        // up in the attachment.
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ObvitixNavigationEventAttachment> CREATOR = new Creator<ObvitixNavigationEventAttachment>() {
        public ObvitixNavigationEventAttachment createFromParcel(Parcel parcel) {
            // Arguments are evaluated left to right, which matches the name-then-data order of
            // writeToParcel. A null array is written as -1 and read back as null.
            return new ObvitixNavigationEventAttachment(parcel.readString(), parcel.createByteArray());
        }

        public ObvitixNavigationEventAttachment[] newArray(int size) {
            return new ObvitixNavigationEventAttachment[size];
        }
    };
}
