/*
 * Holds one timestamped sample of four temperature readings, four set points and a door flag. The
 * Simple XML annotations map each field to an optional element of the same capitalised name.
 * Parcelable support lets a point be passed between Android components or nested inside
 * TrailerTemperatureGraphData's list. writeToParcel and the private Parcel constructor form a
 * pair: they must write and read the same fields in the same order, and CREATOR is the entry point
 * Android uses to reach that constructor.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature;

import android.os.Parcel;
import android.os.Parcelable;

import de.obvitix.mobile.android.base.util.parcel.ParcelHelper;
import de.obvitix.mobile.base.utils.datetime.UTCISO8601Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.util.Date;

/**
 * strict = false makes the parser skip XML elements and attributes that have no matching field
 * instead of failing.
 */
@Root(strict = false)
public class TemperatureDataPoint implements Parcelable {
    public static final Parcelable.Creator<TemperatureDataPoint> CREATOR = new Parcelable.Creator<TemperatureDataPoint>() {
        public TemperatureDataPoint createFromParcel(Parcel source) {
            return new TemperatureDataPoint(source);
        }

        public TemperatureDataPoint[] newArray(int size) {
            return new TemperatureDataPoint[size];
        }
    };
    /**
     * The readings and set points are boxed Doubles so a missing element stays null, which the
     * parcel code keeps distinct from 0.0.
     */
    @Element(name = "Temperature1", required = false)
    private Double temperature1;
    @Element(name = "Temperature2", required = false)
    private Double temperature2;
    @Element(name = "Temperature3", required = false)
    private Double temperature3;
    @Element(name = "Temperature4", required = false)
    private Double temperature4;

    @Element(name = "SetPoint1", required = false)
    private Double setPoint1;
    @Element(name = "SetPoint2", required = false)
    private Double setPoint2;
    @Element(name = "SetPoint3", required = false)
    private Double setPoint3;
    @Element(name = "SetPoint4", required = false)
    private Double setPoint4;

    @Element(name = "Timestamp", required = false)
    private UTCISO8601Date timestamp;

    /**
     * A primitive, so a missing DoorState element leaves it false, and it is parcelled as a single
     * byte.
     */
    @Element(name = "DoorState", required = false)
    private boolean doorState;

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Each nullable Double is written as a presence byte (0 for null, 1 for present), followed by
     * the double only when present. Example: temperature1 = 4.5 and the rest null gives 1, 4.5,
     * then seven 0 bytes, then the timestamp, then the door byte. The order must match the Parcel
     * constructor exactly, or every later read is shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (temperature1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.temperature1);
        }
        if (temperature2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.temperature2);
        }
        if (temperature3 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.temperature3);
        }
        if (temperature4 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.temperature4);
        }
        if (setPoint1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.setPoint1);
        }
        if (setPoint2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.setPoint2);
        }
        if (setPoint3 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.setPoint3);
        }
        if (setPoint4 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.setPoint4);
        }

        // The timestamp goes through ParcelHelper and must be read back with ParcelHelper.readDate
        // at the same position.
        ParcelHelper.writeDate(dest, this.timestamp);

        dest.writeByte((byte) (doorState ? 1 : 0));
    }

    /**
     * No-argument constructor for the XML mapper, which creates the object first and then fills
     * the annotated fields.
     */
    public TemperatureDataPoint() {
    }

    /**
     * Mirrors writeToParcel step by step and is reached only through CREATOR.
     */
    private TemperatureDataPoint(Parcel in) {
        // Each slot starts with its presence byte. Example: the bytes 0, then 1 followed by 7.0,
        // give temperature1 = null and temperature2 = 7.0.
        if (in.readByte() == 0) {
            this.temperature1 = null;
        } else {
            this.temperature1 = in.readDouble();
        }
        if (in.readByte() == 0) {
            this.temperature2 = null;
        } else {
            this.temperature2 = in.readDouble();
        }
        if (in.readByte() == 0) {
            this.temperature3 = null;
        } else {
            this.temperature3 = in.readDouble();
        }
        if (in.readByte() == 0) {
            this.temperature4 = null;
        } else {
            this.temperature4 = in.readDouble();
        }

        // The set points follow the four temperatures, in the same 1 to 4 order in which they were
        // written.
        if (in.readByte() == 0) {
            this.setPoint1 = null;
        } else {
            this.setPoint1 = in.readDouble();
        }

        if (in.readByte() == 0) {
            this.setPoint2 = null;
        } else {
            this.setPoint2 = in.readDouble();
        }

        if (in.readByte() == 0) {
            this.setPoint3 = null;
        } else {
            this.setPoint3 = in.readDouble();
        }

        if (in.readByte() == 0) {
            this.setPoint4 = null;
        } else {
            this.setPoint4 = in.readDouble();
        }

        // readDate returns a plain Date, so it is wrapped into the field's UTCISO8601Date type; a
        // null stays null.
        Date timestamp = ParcelHelper.readDate(in);
        this.timestamp = timestamp != null ? new UTCISO8601Date(timestamp) : null;

        // Any non-zero byte counts as true, which matches the 1 written for true.
        doorState = in.readByte() != 0;
    }

    /**
     * Getters return null when the reading was absent in the XML or the parcel, so callers must
     * unbox with care.
     */
    public Double getTemperature1() {
        return temperature1;
    }

    public void setTemperature1(Double temperature1) {
        this.temperature1 = temperature1;
    }

    public Double getTemperature2() {
        return temperature2;
    }

    public void setTemperature2(Double temperature2) {
        this.temperature2 = temperature2;
    }

    public Double getTemperature3() {
        return temperature3;
    }

    public void setTemperature3(Double temperature3) {
        this.temperature3 = temperature3;
    }

    public Double getTemperature4() {
        return temperature4;
    }

    public void setTemperature4(Double temperature4) {
        this.temperature4 = temperature4;
    }

    public UTCISO8601Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(UTCISO8601Date timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns false both when the flag was set false and when the element was absent.
     */
    public boolean isDoorState() {
        return doorState;
    }

    public void setDoorState(boolean doorState) {
        this.doorState = doorState;
    }

    /**
     * The set-point accessors follow the same null-for-absent rule as the temperature ones.
     */
    public Double getSetPoint1() {
        return setPoint1;
    }

    public void setSetPoint1(Double setPoint1) {
        this.setPoint1 = setPoint1;
    }

    public Double getSetPoint2() {
        return setPoint2;
    }

    public void setSetPoint2(Double setPoint2) {
        this.setPoint2 = setPoint2;
    }

    public Double getSetPoint3() {
        return setPoint3;
    }

    public void setSetPoint3(Double setPoint3) {
        this.setPoint3 = setPoint3;
    }

    public Double getSetPoint4() {
        return setPoint4;
    }

    public void setSetPoint4(Double setPoint4) {
        this.setPoint4 = setPoint4;
    }
}
