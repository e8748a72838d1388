/*
 * Writes and reads nullable values to an Android Parcel by encoding null as a sentinel: -1 for
 * numbers, dates, durations and booleans, and a null string for enums. Parcel data is consumed
 * sequentially, so each read must happen in the same order and with the same type as its matching
 * write.
 */
package de.obvitix.mobile.android.base.util.parcel;

import android.os.Parcel;

import de.obvitix.mobile.base.utils.datetime.Duration;

import java.util.Date;

public class ParcelHelper {

    /**
     * Any written value equal to -1, here a Date one millisecond before the epoch, is
     * indistinguishable from null and reads back as null.
     */
    public static Date readDate(Parcel in) {
        final long temp = in.readLong();
        return temp == -1 ? null : new Date(temp);
    }

    public static void writeDate(Parcel out, Date date) {
        if(date != null)
            out.writeLong(date.getTime());
        else
            out.writeLong(-1);
    }

    public static Duration readDuration(Parcel in) {
        final long temp = in.readLong();
        return temp == -1 ? null : new Duration(temp);
    }

    public static void writeDuration(Parcel out, Duration dur) {
        if(dur != null)
            out.writeLong(dur.getDuration());
        else
            out.writeLong(-1);
    }

    public static <T extends Enum<T>> T readEnum(Parcel in, Class<T> enumType) {
        final String representation = in.readString();
        if(representation == null)
            return null;
        // Enum.valueOf throws IllegalArgumentException if the stored name is not a constant of
        // enumType.
        return Enum.valueOf(enumType, representation);
    }

    /**
     * Stores toString(), so readEnum can only round-trip enums whose toString returns the constant
     * name.
     */
    public static <T> void writeEnum(Parcel out, T e) {
        if(e != null)
            out.writeString(e.toString());
        else
            out.writeString(null);
    }

    public static void writeInt(Parcel out, Integer value) {
        if(value != null)
            out.writeInt(value);
        else
            out.writeInt(-1);
    }

    /**
     * A real value of -1 also reads back as null, exactly like a written null.
     */
    public static Integer readInt(Parcel in) {
        final int value = in.readInt();
        return (value == -1 ? null : value);
    }

    public static void writeLong(Parcel out, Long value) {
        if(value != null)
            out.writeLong(value);
        else
            out.writeLong(-1);
    }

    public static Long readLong(Parcel in) {
        final long value = in.readLong();
        return (value == -1 ? null : value);
    }

    public static void writeDouble(Parcel out, Double value) {
        if(value != null)
            out.writeDouble(value);
        else
            out.writeDouble(-1);
    }

    public static Double readDouble(Parcel in) {
        final double value = in.readDouble();
        // Uses an exact comparison, so only -1.0 maps to null.
        return (value == -1 ? null : value);
    }

    /**
     * Stores booleans as an int: 1 for true, 0 for false and -1 for null.
     */
    public static void writeBoolean(Parcel out, Boolean value) {
        if(value == null)
            out.writeInt(-1);
        else
            out.writeInt(value ? 1 : 0);
    }

    public static Boolean readBoolean(Parcel in) {
        final int value = in.readInt();
        // Any stored value other than -1 or 1 reads as false.
        return (value == -1 ? null : value == 1);
    }
}
