/*
 * Names the SQLite table and its columns for stored trailer box readings; the schema in
 * TrailerBoxDatabaseHelper and the projections of both loaders are built from these constants.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.database;

import android.provider.BaseColumns;

/**
 * BaseColumns supplies _ID, which the schema makes the integer primary key and the row-limit
 * trigger uses to find the oldest rows.
 */
public class TrailerBoxDataEntry implements BaseColumns {
	public static final String TABLE_NAME = "stboxData";
	public static final String COLUMN_NAME_CAN_TIMESTAMP = "canTimestamp";
	public static final String COLUMN_NAME_AXLE_LOAD_SUM = "axleLoadSum";
	public static final String COLUMN_NAME_ODOMETER = "odometer";
	public static final String COLUMN_NAME_RED_WARNING_SIGNAL = "redWarningSignal";
	public static final String COLUMN_NAME_VEHICLE_SPEED = "vehicleSpeed";
	public static final String COLUMN_NAME_TEMP_TIMESTAMP = "tempTimestamp";
	public static final String COLUMN_NAME_TEMP0 = "temp0";
	public static final String COLUMN_NAME_TEMP1 = "temp1";
	public static final String COLUMN_NAME_TEMP2 = "temp2";
	public static final String COLUMN_NAME_TEMP3 = "temp3";
	public static final String COLUMN_NAME_TEMP4 = "temp4";
	public static final String COLUMN_NAME_TEMP5 = "temp5";
	public static final String COLUMN_NAME_TRAILER_LOAD_IN_PERCENTAGE = "trailerLoadInPercentage";
	public static final String COLUMN_NAME_BOGIE_LOAD_IN_PERCENTAGE = "bogieLoadInPercentage";
	/**
	 * Only one zone is stored: insert writes zone index 0 into these two columns and
	 * TrailerBoxTemperatureDataLoader reads them back into zone 0.
	 */
	public static final String COLUMN_NAME_ZONE1_TIMESTAMP = "zone1_timestamp";
	public static final String COLUMN_NAME_ZONE1_SETPOINT = "zone1_setpoint";
	public static final String COLUMN_NAME_REFRIG_TIMESTAMP = "refrigTimestamp";
	public static final String COLUMN_NAME_REFRIG_ALARM_CODE = "refrig_alarmcode";
	public static final String COLUMN_NAME_REFRIG_OP_HOURS_BATTERY = "refrig_ophours_battery";
	public static final String COLUMN_NAME_REFRIG_OP_HOURS_COMPLETE = "refrig_ophours_complete";
	public static final String COLUMN_NAME_REFRIG_OP_HOURS_DIESEL = "refrig_ophours_diesel";
	public static final String COLUMN_NAME_REFRIG_OP_MODE = "refrigOpmode";
	public static final String COLUMN_NAME_REFRIG_POWERMODE = "refrigPowermode";
	public static final String COLUMN_NAME_REFRIG_STATE = "refrigState";
	/**
	 * Stored as TEXT; queryLastEntryWithFirmware selects the row with the latest temperature
	 * timestamp where this column is not null.
	 */
	public static final String COLUMN_NAME_FIRMWARE_DATE = "firmware_date";
}
