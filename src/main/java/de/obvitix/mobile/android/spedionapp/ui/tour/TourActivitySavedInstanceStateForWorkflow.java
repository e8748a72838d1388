/*
 * Parcelable holder of a tour id, an optional tour state and an update-check flag, written to a
 * Parcel and rebuilt from it by CREATOR.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour;

import android.os.Parcel;
import android.os.Parcelable;

public class TourActivitySavedInstanceStateForWorkflow implements Parcelable {
    private final Long tourId;
    private Integer tourStateToSet;
    private boolean checkForUpdate;

    public TourActivitySavedInstanceStateForWorkflow(Long tourId, Integer tourStateToSet, boolean checkForUpdate){
        this.tourId = tourId;
        this.tourStateToSet = tourStateToSet;
        this.checkForUpdate = checkForUpdate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reading constructor exactly. First tourId is written via
        // writeValue, which keeps null. Then comes a presence byte, followed by the int only when
        // the state is set. Last is the flag as one byte.
        dest.writeValue(tourId);
        dest.writeByte((byte) (tourStateToSet != null ? 1 : 0));
        if (tourStateToSet != null) {
            dest.writeInt(tourStateToSet);
        }
        dest.writeByte(checkForUpdate ? (byte) 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected TourActivitySavedInstanceStateForWorkflow(Parcel in) {
        this.checkForUpdate = false;
        tourId = (Long) in.readValue(Long.class.getClassLoader());
        // A 0 byte means no state was written, so the int is not read and tourStateToSet stays
        // null. For example, a null state writes presence 0 followed directly by the flag byte.
        if (in.readByte() != 0) {
            tourStateToSet = in.readInt();
        }
        this.checkForUpdate = in.readByte() != 0;
    }

    public static final Creator<TourActivitySavedInstanceStateForWorkflow> CREATOR = new Creator<TourActivitySavedInstanceStateForWorkflow>() {
        @Override
        public TourActivitySavedInstanceStateForWorkflow createFromParcel(Parcel in) {
            return new TourActivitySavedInstanceStateForWorkflow(in);
        }

        @Override
        public TourActivitySavedInstanceStateForWorkflow[] newArray(int size) {
            return new TourActivitySavedInstanceStateForWorkflow[size];
        }
    };

    /**
     * @return the tourId
     */
    public Long getTourId() {
        return tourId;
    }

    /**
     * @return the tourStateToSet
     */
    public Integer getTourStateToSet() {
        return tourStateToSet;
    }

    /**
     * @return the checkForUpdate
     */
    public boolean isCheckForUpdate() {
        return checkForUpdate;
    }
}
