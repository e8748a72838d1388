/*
 * Turns one cursor row into a TrailerBoxData holding temperature, zone, firmware and refrigerator
 * values. It hands the first nine columns to TrailerBoxTemperatureDataLoader and reads its own six
 * columns after them, so getProjection and loadFromCursor must agree on that combined column
 * order.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.database;

import android.database.Cursor;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxFirmwareData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxRefrigeratorData;
import de.obvitix.mobile.android.spedionapp.util.database.ICursorToDataConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrailerBoxAllDataLoader implements ICursorToDataConverter<TrailerBoxData> {
	@Override
	public String[] getProjection() {
		List<String> projection = new ArrayList<>();
		projection.addAll( Arrays.asList( TrailerBoxTemperatureDataLoader.projection ) );
		// Temperature columns come first, so the temperature loader's fixed indices 0 to 8 stay
		// valid and this class's columns start right after them.
		projection.addAll( Arrays.asList( TrailerBoxAllDataLoader.projection ) );
		
		return projection.toArray( new String[0] );
	}
	
	@Override
	public TrailerBoxData loadFromCursor( Cursor cursor ) {
		TrailerBoxTemperatureDataLoader temperatureLoader = new TrailerBoxTemperatureDataLoader();
		TrailerBoxData sourceData = temperatureLoader.loadFromCursor( cursor );
		// With nine temperature columns, the firmware date is read at index 9 and the refrigerator
		// columns at 10 to 14.
		int startIndex = TrailerBoxTemperatureDataLoader.projection.length;
		
		TrailerBoxFirmwareData firmwareData = new TrailerBoxFirmwareData();
		if( !cursor.isNull( startIndex ) )
			firmwareData.setDateString( cursor.getString( startIndex ) );
		// A firmware object is attached even when the date column is null; it then carries no date
		// string.
		sourceData.setFirmwareData( firmwareData );
		startIndex++;
		
		TrailerBoxRefrigeratorData refrigeratorData = new TrailerBoxRefrigeratorData();
		// Refrigerator data is attached only when its timestamp column is set; otherwise the
		// result has no refrigerator data and the other refrigerator columns are not read.
		if( !cursor.isNull( startIndex ) ) {
			refrigeratorData.setTimestamp( cursor.getLong( startIndex ) );
			if( !cursor.isNull( startIndex + 1 ) )
				refrigeratorData.setAlarmCode( cursor.getInt( startIndex + 1 ) );
			if( !cursor.isNull( startIndex + 2 ) )
				refrigeratorData.setOperationModeContinuous( cursor.getInt( startIndex + 2 ) > 0 );
			if( !cursor.isNull( startIndex + 3 ) )
				refrigeratorData.setPowerModeEngineOn( cursor.getInt( startIndex + 3 ) > 0 );
			if( !cursor.isNull( startIndex + 4 ) )
				refrigeratorData.setState( cursor.getInt( startIndex + 4 ) > 0 );
			sourceData.setRefrigeratorData( refrigeratorData );
		}
		
		return sourceData;
	}
	
	// Column order must match the index-based reads in loadFromCursor
	static final String[] projection = { TrailerBoxDataEntry.COLUMN_NAME_FIRMWARE_DATE,
		TrailerBoxDataEntry.COLUMN_NAME_REFRIG_TIMESTAMP, TrailerBoxDataEntry.COLUMN_NAME_REFRIG_ALARM_CODE,
		TrailerBoxDataEntry.COLUMN_NAME_REFRIG_OP_MODE, TrailerBoxDataEntry.COLUMN_NAME_REFRIG_POWERMODE,
		TrailerBoxDataEntry.COLUMN_NAME_REFRIG_STATE };
}
