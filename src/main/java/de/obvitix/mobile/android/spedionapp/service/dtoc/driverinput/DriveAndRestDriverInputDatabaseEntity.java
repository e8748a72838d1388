/*
 * Carries one driver input (timestamp, input type, driver id) for Room storage and for Parcelable
 * transfer. The DAO fills instances through the no-arg constructor and setters, and reads them
 * back through the getters. writeToParcel writes uid, driver id, timestamp millis and type name,
 * and the Parcel constructor must read them in that same order. Writing to a parcel needs non-null
 * timestamp and inputType.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.driverinput;

import android.os.Parcel;
import android.os.Parcelable;

import de.obvitix.mobile.dtco.model.driverInput.DriveAndRestDriverInputType;
import de.obvitix.mobile.dtco.model.driverInput.IDriveAndRestDriverInput;

import java.util.Date;

public class DriveAndRestDriverInputDatabaseEntity implements IDriveAndRestDriverInput, Parcelable {
    /**
     * Defaults to 0, which the insert statement turns into NULL for the key column.
     */
    public int uid;

    private Date timestamp;
    private DriveAndRestDriverInputType inputType;
    private String driverDin;

    public static final Parcelable.Creator<DriveAndRestDriverInputDatabaseEntity> CREATOR =
            new Parcelable.Creator<DriveAndRestDriverInputDatabaseEntity>() {
                @Override
                public DriveAndRestDriverInputDatabaseEntity createFromParcel(Parcel source) {
                    return new DriveAndRestDriverInputDatabaseEntity(source);
                }

                @Override
                public DriveAndRestDriverInputDatabaseEntity[] newArray(int size) {
                    return new DriveAndRestDriverInputDatabaseEntity[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in the Parcel constructor.
        dest.writeInt(this.uid);
        dest.writeString(driverDin);
        dest.writeLong(timestamp.getTime());
        dest.writeString(inputType.name());
    }

    /**
     * Used by the DAO's read path, which sets every field afterwards.
     */
    public DriveAndRestDriverInputDatabaseEntity() {
    }

    /**
     * Leaves uid at 0, so an insert of this entity does not bind an explicit key.
     */
    public DriveAndRestDriverInputDatabaseEntity(Date timestamp, DriveAndRestDriverInputType inputType, String driverDin) {
        this.timestamp = timestamp;
        this.inputType = inputType;
        this.driverDin = driverDin;
    }

    protected DriveAndRestDriverInputDatabaseEntity(Parcel in) {
        this.uid = in.readInt();
        driverDin = in.readString();
        timestamp = new Date(in.readLong());
        // valueOf throws if the parceled name is not a constant of the enum.
        inputType = DriveAndRestDriverInputType.valueOf(in.readString());
    }

    @Override
    public DriveAndRestDriverInputType getInputType() {
        return inputType;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public String getDriverDin() {
        return driverDin;
    }

    public void setDriverDin(String driverDin) {
        this.driverDin = driverDin;
    }

    public void setInputType(DriveAndRestDriverInputType inputType) {
        this.inputType = inputType;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
