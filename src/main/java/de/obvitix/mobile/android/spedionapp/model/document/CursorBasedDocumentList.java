/*
 * Wraps a database cursor as a list of Document objects, turning each row into a Directory or a
 * DocumentFile according to its isDirectory column, and keeps every element.
 */
package de.obvitix.mobile.android.spedionapp.model.document;

import android.database.Cursor;

import de.obvitix.mobile.android.spedionapp.util.database.CursorBasedList;
import de.obvitix.mobile.android.spedionapp.util.database.ICursorToDataConverter;

public class CursorBasedDocumentList extends CursorBasedList<Document> {

    public CursorBasedDocumentList( Cursor cursor ) {
        super( cursor, new ICursorToDataConverter<Document>() {
            @Override
            public String[] getProjection() {
                return null;
            }

            @Override
            public Document loadFromCursor( Cursor cursor ) {
                // Document.isDir treats only the value 1 as a folder, and the chosen subclass
                // constructor reads its remaining columns from the cursor's current row.
                if (Document.isDir( cursor )) {
                    return new Directory( cursor );
                }
                return new DocumentFile( cursor );

            }
        } );
    }

    @Override
    protected boolean isElementUsable( Document element ) {
        return true;
    }
}
