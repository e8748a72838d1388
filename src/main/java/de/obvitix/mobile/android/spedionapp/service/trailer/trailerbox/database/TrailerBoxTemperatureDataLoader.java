/*
 * Builds a TrailerBoxData from the first nine columns of a row: the temperature timestamp, six
 * temperatures, and the timestamp and set point of one refrigeration zone. The indices are fixed,
 * so the row must follow the order of projection, which TrailerBoxAllDataLoader also relies on
 * when it appends its own columns after these.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.database;

import android.database.Cursor;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxTemperatureData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxZone;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxZoneData;
import de.obvitix.mobile.android.spedionapp.util.database.ICursorToDataConverter;

public class TrailerBoxTemperatureDataLoader implements ICursorToDataConverter<TrailerBoxData> {
	@Override
	public TrailerBoxData loadFromCursor( Cursor cursor ) {
		TrailerBoxData sourceData = new TrailerBoxData();
		TrailerBoxTemperatureData tempData = new TrailerBoxTemperatureData();
		TrailerBoxZoneData zoneData = new TrailerBoxZoneData();
		
		tempData.setTimestamp( Long.valueOf( cursor.getLong( 0 ) ) );
		// A zero timestamp aborts the whole conversion with an exception, the same rule insert
		// applies before writing.
		if( tempData.getTimestamp() == 0L )
			throw new IllegalStateException( "Timestamp == 0" );
		
		// Columns 1 to 6 map to temperature slots 0 to 5; a null column leaves its slot untouched.
		for( int i = 0; i < 6; i++ )
			if( !cursor.isNull( i + 1 ) )
				tempData.setTemperature( i, cursor.getDouble( i + 1 ) );
		sourceData.setTemperatureData( tempData );
		
		TrailerBoxZone refrigZone = new TrailerBoxZone();
		// A missing zone timestamp is stored as null rather than 0, and the zone data then copies
		// that same value as its own timestamp.
		if( !cursor.isNull( 7 ) )
			refrigZone.setTimestamp( Long.valueOf( cursor.getLong( 7 ) ) );
		else
			refrigZone.setTimestamp( null );
		if( !cursor.isNull( 8 ) )
			refrigZone.setSetPointTemperature( cursor.getDouble( 8 ) );
		zoneData.setZone( 0, refrigZone );
		zoneData.setTimestamp( refrigZone.getTimestamp() );
		sourceData.setZoneData( zoneData );
		
		return sourceData;
	}
	
	@Override
	public String[] getProjection() {
		return projection;
	}
	
	static final String[] projection = { TrailerBoxDataEntry.COLUMN_NAME_TEMP_TIMESTAMP,
		TrailerBoxDataEntry.COLUMN_NAME_TEMP0, TrailerBoxDataEntry.COLUMN_NAME_TEMP1,
		TrailerBoxDataEntry.COLUMN_NAME_TEMP2, TrailerBoxDataEntry.COLUMN_NAME_TEMP3,
		TrailerBoxDataEntry.COLUMN_NAME_TEMP4, TrailerBoxDataEntry.COLUMN_NAME_TEMP5,
		TrailerBoxDataEntry.COLUMN_NAME_ZONE1_TIMESTAMP, TrailerBoxDataEntry.COLUMN_NAME_ZONE1_SETPOINT
	};
}
