/*
 * Owns the SQLite database of trailer box readings: it creates the table and a trigger that caps
 * its size, writes one row per TrailerBoxData and reads rows back as cursor-backed lists. A single
 * helper instance and a single open database handle live in static fields, so getInstance, the
 * constructor and getWritableDatabase share one connection until closeDatabase clears it. Reads
 * are ordered by temperature timestamp, newest first, and converted by either the full loader or
 * the temperature-only loader.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxZone;
import de.obvitix.mobile.android.spedionapp.util.database.CursorBasedList;
import de.obvitix.mobile.android.spedionapp.util.database.ICursorToDataConverter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.File;

public class TrailerBoxDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Once an insert pushes the row count above this limit, the trigger deletes the
	 * DB_DELETE_COUNT rows with the lowest _ID; for example the insert that makes 6001 rows leaves
	 * 5001.
	 */
	private static final int DB_ROW_LIMIT = 6000;
	private static final int DB_DELETE_COUNT = 1000;
	
	private final static String FLOAT_TYPE = " REAL";
	private final static String INTEGER_TYPE = " INTEGER";
	private final static String TEXT_TYPE = " TEXT";
	
	private final static String LIMIT_ENTRIES_TRIGGER_NAME = "limit_entries";
	/**
	 * Fires after each insert but acts only when the count exceeds the limit; IF NOT EXISTS lets
	 * both onCreate and onUpgrade run it without error.
	 */
	private static final String ENTRY_LIMIT_TRIGGER = "CREATE TRIGGER if not exists " + LIMIT_ENTRIES_TRIGGER_NAME
		+ " AFTER INSERT  ON " + TrailerBoxDataEntry.TABLE_NAME + " for each row " + "WHEN ( SELECT COUNT(*) FROM "
		+ TrailerBoxDataEntry.TABLE_NAME + ") > " + DB_ROW_LIMIT + " BEGIN " + "delete FROM "
		+ TrailerBoxDataEntry.TABLE_NAME + " WHERE " + TrailerBoxDataEntry._ID + " IN (SELECT "
		+ TrailerBoxDataEntry._ID + " FROM " + TrailerBoxDataEntry.TABLE_NAME + " ORDER BY " + TrailerBoxDataEntry._ID
		+ " ASC " + "LIMIT " + DB_DELETE_COUNT + " ); END;";
	private static final String COMMA_SEP = ",";
	/**
	 * No column has a NOT NULL constraint, so a row may hold only the groups insert found on its
	 * TrailerBoxData; flags are kept in INTEGER columns and temperatures in REAL ones.
	 */
	private static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + TrailerBoxDataEntry.TABLE_NAME + " ("
		+ TrailerBoxDataEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP + TrailerBoxDataEntry.COLUMN_NAME_CAN_TIMESTAMP
		+ INTEGER_TYPE + COMMA_SEP + TrailerBoxDataEntry.COLUMN_NAME_AXLE_LOAD_SUM + INTEGER_TYPE + COMMA_SEP
		+ TrailerBoxDataEntry.COLUMN_NAME_ODOMETER + INTEGER_TYPE + COMMA_SEP
		+ TrailerBoxDataEntry.COLUMN_NAME_RED_WARNING_SIGNAL + INTEGER_TYPE + COMMA_SEP
		+ TrailerBoxDataEntry.COLUMN_NAME_VEHICLE_SPEED + INTEGER_TYPE + COMMA_SEP
		+ TrailerBoxDataEntry.COLUMN_NAME_TEMP_TIMESTAMP + INTEGER_TYPE + COMMA_SEP
		+ TrailerBoxDataEntry.COLUMN_NAME_TEMP0 + FLOAT_TYPE + COMMA_SEP + TrailerBoxDataEntry.COLUMN_NAME_TEMP1
		+ FLOAT_TYPE + COMMA_SEP + TrailerBoxDataEntry.COLUMN_NAME_TEMP2 + FLOAT_TYPE + COMMA_SEP
		+ TrailerBoxDataEntry.COLUMN_NAME_TEMP3 + FLOAT_TYPE + COMMA_SEP + TrailerBoxDataEntry.COLUMN_NAME_TEMP4
		+ FLOAT_TYPE + COMMA_SEP + TrailerBoxDataEntry.COLUMN_NAME_TEMP5 + FLOAT_TYPE + COMMA_SEP
		+ TrailerBoxDataEntry.COLUMN_NAME_TRAILER_LOAD_IN_PERCENTAGE + INTEGER_TYPE + COMMA_SEP
		+ TrailerBoxDataEntry.COLUMN_NAME_BOGIE_LOAD_IN_PERCENTAGE + INTEGER_TYPE + COMMA_SEP
		+ TrailerBoxDataEntry.COLUMN_NAME_ZONE1_TIMESTAMP + INTEGER_TYPE + COMMA_SEP
		+ TrailerBoxDataEntry.COLUMN_NAME_ZONE1_SETPOINT + FLOAT_TYPE + COMMA_SEP
		+ TrailerBoxDataEntry.COLUMN_NAME_REFRIG_TIMESTAMP + INTEGER_TYPE + COMMA_SEP
		+ TrailerBoxDataEntry.COLUMN_NAME_REFRIG_ALARM_CODE + INTEGER_TYPE + COMMA_SEP
		+ TrailerBoxDataEntry.COLUMN_NAME_REFRIG_OP_HOURS_BATTERY + INTEGER_TYPE + COMMA_SEP
		+ TrailerBoxDataEntry.COLUMN_NAME_REFRIG_OP_HOURS_COMPLETE + INTEGER_TYPE + COMMA_SEP
		+ TrailerBoxDataEntry.COLUMN_NAME_REFRIG_OP_HOURS_DIESEL + INTEGER_TYPE + COMMA_SEP
		+ TrailerBoxDataEntry.COLUMN_NAME_REFRIG_OP_MODE + INTEGER_TYPE + COMMA_SEP
		+ TrailerBoxDataEntry.COLUMN_NAME_REFRIG_POWERMODE + INTEGER_TYPE + COMMA_SEP
		+ TrailerBoxDataEntry.COLUMN_NAME_REFRIG_STATE + INTEGER_TYPE + COMMA_SEP
		+ TrailerBoxDataEntry.COLUMN_NAME_FIRMWARE_DATE + TEXT_TYPE + " )";
	private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + TrailerBoxDataEntry.TABLE_NAME;
	/**
	 * Created lazily on the first getInstance call and never replaced afterwards, so the Context
	 * passed on later calls is not used.
	 */
	private static TrailerBoxDatabaseHelper instance;
	/**
	 * One open handle shared by all helper instances, filled by getWritableDatabase and released
	 * by closeDatabase; dropTable uses it directly and needs it to be open.
	 */
	private static SQLiteDatabase db;
	// If you change the database schema, you must increment the database version.
	public static final int DATABASE_VERSION = 9;
	public static final String DATABASE_NAME = "TrailerBoxData.db";
	
	/**
	 * Opens the writable database straight away, which runs onCreate or onUpgrade when needed and
	 * fills the static handle.
	 */
	public TrailerBoxDatabaseHelper( Context context ) {
		super( context, DATABASE_NAME, null, DATABASE_VERSION );
		getWritableDatabase();
	}
	
	public static void closeDatabase() {
		if( db != null ) {
			db.close();
			db = null;
		}
	}
	
	/**
	 * Reports the database file's size in bytes, or null when no path is returned; File.length
	 * gives 0 for a file that does not exist.
	 */
	public static Long getDatabaseSize( Context context ) {
		File dbFile = context.getDatabasePath( DATABASE_NAME );
		if( dbFile == null )
			return null;
		return Long.valueOf( dbFile.length() );
	}
	
	public static TrailerBoxDatabaseHelper getInstance( Context context ) {
		if( instance == null )
			instance = new TrailerBoxDatabaseHelper( context );
		return instance;
	}
	
	/**
	 * Removes all rows and recreates the empty table with its trigger, since dropping a table in
	 * SQLite also drops its triggers.
	 */
	public void dropTable() {
		db.execSQL( SQL_DELETE_ENTRIES );
		onCreate( db );
	}
	
	/**
	 * Counts by fetching every row and reading the cursor's count, so the cost grows with the
	 * table, up to the trigger's limit.
	 */
	public int getRowCount() {
		String countQuery = "SELECT  * FROM " + TrailerBoxDataEntry.TABLE_NAME;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery( countQuery, null );
		int count = cursor.getCount();
		cursor.close();
		
		return count;
	}
	
	@Override
	public SQLiteDatabase getWritableDatabase() {
		if( db == null )
			db = super.getWritableDatabase();
		return db;
	}
	
	/**
	 * Each data group is written only when present, so a row holds just the columns of the groups
	 * that were set and the rest stay null.
	 */
	public void insert( TrailerBoxData trailerBoxData ) {
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues values = new ContentValues();
		
		if( trailerBoxData.getCanData() != null ) {
			values.put( TrailerBoxDataEntry.COLUMN_NAME_CAN_TIMESTAMP, trailerBoxData.getCanData().getTimestamp() );
			values.put( TrailerBoxDataEntry.COLUMN_NAME_AXLE_LOAD_SUM, trailerBoxData.getCanData().getAxleLoadSum() );
			values.put( TrailerBoxDataEntry.COLUMN_NAME_ODOMETER, trailerBoxData.getCanData().getOdometer() );
			values.put( TrailerBoxDataEntry.COLUMN_NAME_RED_WARNING_SIGNAL,
				trailerBoxData.getCanData().getRedWarningSignal() );
			values.put( TrailerBoxDataEntry.COLUMN_NAME_VEHICLE_SPEED, trailerBoxData.getCanData().getVehicleSpeed() );
		}
		
		if( trailerBoxData.getTemperatureData() != null ) {
			// A zero temperature timestamp is refused before anything is written, matching the
			// temperature loader, which rejects such a timestamp when reading back.
			if( trailerBoxData.getTemperatureData().getTimestamp() == 0L ) {
				throw new IllegalStateException( "Timestamp == 0" );
			}
			values.put( TrailerBoxDataEntry.COLUMN_NAME_TEMP_TIMESTAMP, trailerBoxData.getTemperatureData()
				.getTimestamp() );
			values.put( TrailerBoxDataEntry.COLUMN_NAME_TEMP0, trailerBoxData.getTemperatureData().getTemperature( 0 ) );
			values.put( TrailerBoxDataEntry.COLUMN_NAME_TEMP1, trailerBoxData.getTemperatureData().getTemperature( 1 ) );
			values.put( TrailerBoxDataEntry.COLUMN_NAME_TEMP2, trailerBoxData.getTemperatureData().getTemperature( 2 ) );
			values.put( TrailerBoxDataEntry.COLUMN_NAME_TEMP3, trailerBoxData.getTemperatureData().getTemperature( 3 ) );
			values.put( TrailerBoxDataEntry.COLUMN_NAME_TEMP4, trailerBoxData.getTemperatureData().getTemperature( 4 ) );
			values.put( TrailerBoxDataEntry.COLUMN_NAME_TEMP5, trailerBoxData.getTemperatureData().getTemperature( 5 ) );
		}
		
		if( trailerBoxData.getRefrigeratorData() != null ) {
			values.put( TrailerBoxDataEntry.COLUMN_NAME_REFRIG_TIMESTAMP, trailerBoxData.getRefrigeratorData()
				.getTimestamp() );
			values.put( TrailerBoxDataEntry.COLUMN_NAME_REFRIG_ALARM_CODE,
				trailerBoxData.getRefrigeratorData().getAlarmCode() );
			values.put( TrailerBoxDataEntry.COLUMN_NAME_REFRIG_OP_HOURS_BATTERY, trailerBoxData.getRefrigeratorData()
				.getOperatingHoursBattery() );
			values.put( TrailerBoxDataEntry.COLUMN_NAME_REFRIG_OP_HOURS_DIESEL, trailerBoxData.getRefrigeratorData()
				.getOperatingHoursDiesel() );
			values.put( TrailerBoxDataEntry.COLUMN_NAME_REFRIG_OP_HOURS_COMPLETE, trailerBoxData
				.getRefrigeratorData().getOperatingHoursComplete() );
			values.put( TrailerBoxDataEntry.COLUMN_NAME_REFRIG_POWERMODE,
				trailerBoxData.getRefrigeratorData().getPowerModeEngineOn() );
			values.put( TrailerBoxDataEntry.COLUMN_NAME_REFRIG_STATE,
				trailerBoxData.getRefrigeratorData().getState() );
			values.put( TrailerBoxDataEntry.COLUMN_NAME_REFRIG_OP_MODE, trailerBoxData.getRefrigeratorData()
				.getOperationModeContinuous() );
		}
		
		if( trailerBoxData.getTrailerLoadData() != null ) {
			values.put( TrailerBoxDataEntry.COLUMN_NAME_TRAILER_LOAD_IN_PERCENTAGE, trailerBoxData
				.getTrailerLoadData().getTrailerLoadInPercent() );
			values.put( TrailerBoxDataEntry.COLUMN_NAME_BOGIE_LOAD_IN_PERCENTAGE,
				trailerBoxData.getTrailerLoadData().getBogieLoadInPercent() );
		}
		
		if( trailerBoxData.getZoneData() != null ) {
			// Only the zone at index 0 is persisted; further zones are not stored.
			TrailerBoxZone zone1 = trailerBoxData.getZoneData().getZone( 0 );
			if( zone1 != null ) {
				values.put( TrailerBoxDataEntry.COLUMN_NAME_ZONE1_TIMESTAMP, zone1.getTimestamp() );
				values.put( TrailerBoxDataEntry.COLUMN_NAME_ZONE1_SETPOINT, zone1.getSetPointTemperature() );
			}
		}
		
		// The firmware date is stored only when the firmware object reports data, which keeps
		// empty firmware objects out of queryLastEntryWithFirmware results.
		if( trailerBoxData.getFirmwareData() != null && trailerBoxData.getFirmwareData().hasData() )
			values.put( TrailerBoxDataEntry.COLUMN_NAME_FIRMWARE_DATE, trailerBoxData.getFirmwareData()
				.getDateString() );
		
		// Skips the insert when no group was present, since SQLite cannot insert a completely
		// empty row without a nullColumnHack, which is passed as null here.
		if( values.size() > 0 )
			db.insert( TrailerBoxDataEntry.TABLE_NAME, null, values );
		
		// Logging the new count runs a full-table query after every insert.
		LogEx.v( "inserted: new count: " + getRowCount() );
	}
	
	@Override
	public void onCreate( SQLiteDatabase db ) {
		db.execSQL( SQL_CREATE_ENTRIES );
		db.execSQL( ENTRY_LIMIT_TRIGGER );
	}
	
	@Override
	public void onDowngrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
		onUpgrade( db, oldVersion, newVersion );
	}
	
	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
		if( oldVersion < 8 ) {
			// older schemas are dropped and recreated
			db.execSQL( SQL_DELETE_ENTRIES );
			onCreate( db );
		}
		if( oldVersion < 9 ) {
			// add new row counter trigger
			db.execSQL( ENTRY_LIMIT_TRIGGER );
		}
	}
	
	public CursorBasedList<TrailerBoxData> queryEntries( Integer limit ) {
		return queryEntries( limit, null );
	}
	
	public CursorBasedList<TrailerBoxData> queryLastEntryWithFirmware() {
		// Limit 1 with descending temperature timestamp yields the single latest row that has a
		// firmware date.
		return queryEntries( Integer.valueOf( 1 ), TrailerBoxDataEntry.COLUMN_NAME_FIRMWARE_DATE + " IS NOT NULL" );
	}
	
	public CursorBasedList<TrailerBoxData> queryTemperatureEntries() {
		return queryTemperatureEntries( null );
	}
	
	/**
	 * Always restricted to rows with a temperature timestamp, which both loaders read from column
	 * 0. The limit is appended to the ORDER BY text because query is called without its own limit
	 * argument, and a non-null filter is joined onto the selection with AND as SQL text.
	 */
	public CursorBasedList<TrailerBoxData> queryEntries( Integer limit, String filter ) {
		SQLiteDatabase db = getWritableDatabase();
		
		String sortOrder = TrailerBoxDataEntry.COLUMN_NAME_TEMP_TIMESTAMP + " DESC";
		if( limit != null )
			sortOrder += " LIMIT " + limit;
		
		String selection = TrailerBoxDataEntry.COLUMN_NAME_TEMP_TIMESTAMP + " IS NOT NULL";
		if( filter != null )
			selection += " AND " + filter;
		
		ICursorToDataConverter<TrailerBoxData> loader = new TrailerBoxAllDataLoader();
		String[] projection = loader.getProjection();
		
		// The cursor is not closed here; it is handed to the returned list together with the
		// loader that converts its rows.
		Cursor cursor = db.query( TrailerBoxDataEntry.TABLE_NAME, projection, selection, null, null, null, sortOrder );
		
		return new CursorBasedTrailerBoxDataList( cursor, loader );
	}
	
	/**
	 * Same filtering, ordering and limit handling as queryEntries, but reads only the nine
	 * temperature and zone columns, so results carry no firmware or refrigerator data.
	 */
	public CursorBasedList<TrailerBoxData> queryTemperatureEntries( Integer limit ) {
		SQLiteDatabase db = getWritableDatabase();
		
		String sortOrder = TrailerBoxDataEntry.COLUMN_NAME_TEMP_TIMESTAMP + " DESC";
		if( limit != null )
			sortOrder += " LIMIT " + limit;
		
		String selection = TrailerBoxDataEntry.COLUMN_NAME_TEMP_TIMESTAMP + " IS NOT NULL";
		
		ICursorToDataConverter<TrailerBoxData> loader = new TrailerBoxTemperatureDataLoader();
		String[] projection = loader.getProjection();
		
		Cursor cursor = db.query( TrailerBoxDataEntry.TABLE_NAME, projection, selection, null, null, null, sortOrder );
		
		return new CursorBasedTrailerBoxDataList( cursor, loader );
	}
}
