package de.obvitix.mobile.android.spedionapp.service.document.provider;

import android.database.Cursor;

import de.obvitix.mobile.android.spedionapp.util.database.CursorBasedList;
import de.obvitix.mobile.android.spedionapp.util.database.ICursorToDataConverter;

/**
 * String list over a cursor that keeps every row, so its size is always the unfiltered row count.
 */
public class CursorBasedStringList extends CursorBasedList<String> {
    /**
     * Ctor
     *
     * @param cursor          the cursor to wrap
     * @param dataConverter   the converter from cursor data to entity
     */
    protected CursorBasedStringList(Cursor cursor, ICursorToDataConverter<String> dataConverter) {
        super(cursor, dataConverter);
    }

    @Override
    protected boolean isElementUsable(String value) {
        return true;
    }

    @Override
    public int getSize() {
        return getUnfilteredSize();
    }
}
