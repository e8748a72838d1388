/*
 * Exposes query results from the trailer box table as a list of TrailerBoxData, built from a
 * cursor and a row converter; isElementUsable answers true for every element, whatever its
 * contents.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.database;

import android.database.Cursor;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.util.database.CursorBasedList;
import de.obvitix.mobile.android.spedionapp.util.database.ICursorToDataConverter;

public class CursorBasedTrailerBoxDataList extends CursorBasedList<TrailerBoxData> {
	protected CursorBasedTrailerBoxDataList( Cursor cursor, ICursorToDataConverter<TrailerBoxData> converter ) {
		super( cursor, converter );
	}

	@Override
	protected boolean isElementUsable( TrailerBoxData element ) {
		return true;
	}
}
