/*
 * Room type converters that store Date as epoch milliseconds and DriveAndRestDriverInputType as
 * its constant name. A null value stays null in both directions.
 */
package de.obvitix.mobile.android.spedionapp.service.device.mobileData.db;

import androidx.room.TypeConverter;

import de.obvitix.mobile.dtco.model.driverInput.DriveAndRestDriverInputType;

import java.util.Date;

public class RoomConverters {

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }


    @TypeConverter
    public static String DriveAndRestDriverInputTypeToInt(DriveAndRestDriverInputType value) {
        // The stored form is the enum name string, so renaming a constant breaks existing rows.
        return value == null ? null : value.name();
    }


    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static DriveAndRestDriverInputType intToDriveAndRestDriverInputType(String value) {
        // valueOf throws IllegalArgumentException when a stored name no longer matches any
        // constant.
        return value == null ? null : DriveAndRestDriverInputType.valueOf(value);
    }
}
