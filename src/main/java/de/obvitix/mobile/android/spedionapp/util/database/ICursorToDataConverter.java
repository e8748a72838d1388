/*
 * Converts the cursor's current row into one element of type T.
 */
package de.obvitix.mobile.android.spedionapp.util.database;

import android.database.Cursor;

public interface ICursorToDataConverter<T>
{
	public String[] getProjection();

	public T loadFromCursor( Cursor cursor );
}
