/*
 * Collects an event's number, key/value pairs and file attachments on one side of a binder call
 * and rebuilds them on the other side. Both lists stay null until the first add, and a null list
 * round-trips as null, so readers must check getAdditionals and getAttachments for null.
 */
package de.obvitix.mobile.navigation.base.spedionnavigation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An event that the navigation app raises for the back office (for example a form filled in on
 * the navigation screen): the form number becomes the event code, the additionals become
 * key/value pairs and the attachments become text attachments of the sent action.
 */
public class ObvitixNavigationEvent implements Parcelable {

    private int formNumber;
    private List<ObvitixNavigationEventAdditional> additionals;
    private List<ObvitixNavigationEventAttachment> attachments;

    public ObvitixNavigationEvent(int formNumber) {
        this.formNumber = formNumber;
    }

    public ObvitixNavigationEvent(Parcel parcel) {
        formNumber = parcel.readInt();
        // The lists are read back in the order writeToParcel writes them: number, additionals,
        // attachments.
        additionals = parcel.createTypedArrayList(ObvitixNavigationEventAdditional.CREATOR);
        attachments = parcel.createTypedArrayList(ObvitixNavigationEventAttachment.CREATOR);
    }

    public int getFormNumber() {
        return formNumber;
    }

    public List<ObvitixNavigationEventAdditional> getAdditionals() {
        // Returns the internal list itself, so changes made by the caller go into the event.
        return additionals;
    }

    public List<ObvitixNavigationEventAttachment> getAttachments() {
        return attachments;
    }

    public void addAdditional(ObvitixNavigationEventAdditional additional) {
        // The list is created lazily here, which is why an event without additionals parcels a
        // null list.
        if (additionals == null) {
            additionals = new ArrayList<>();
        }
        additionals.add(additional);
    }

    public void addAttachment(ObvitixNavigationEventAttachment attachment) {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        attachments.add(attachment);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(formNumber);
        // A null list is written as a length of -1, which createTypedArrayList reads back as null.
        dest.writeTypedList(additionals);
        dest.writeTypedList(attachments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ObvitixNavigationEvent> CREATOR = new Creator<ObvitixNavigationEvent>() {
        public ObvitixNavigationEvent createFromParcel(Parcel parcel) {
            return new ObvitixNavigationEvent(parcel);
        }

        public ObvitixNavigationEvent[] newArray(int size) {
            return new ObvitixNavigationEvent[size];
        }
    };
}
