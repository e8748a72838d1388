/*
 * Finds a stored document file whose name contains the given text and returns it, or returns null.
 */
package de.obvitix.mobile.android.spedionapp.ui.document;

import android.content.Context;
import android.database.Cursor;

import de.obvitix.mobile.android.spedionapp.model.document.Document;
import de.obvitix.mobile.android.spedionapp.model.document.DocumentFile;
import de.obvitix.mobile.android.spedionapp.service.document.provider.DocumentContentProvider;

public class DocumentQueryHelper {

	public static DocumentFile findDocument(String fileName, Context context) {
		String where = "name LIKE ?";

		Cursor cursor = context.getContentResolver().query(
				DocumentContentProvider.CONTENT_URI_GET_ALL_FILES,
				null,
				where,
				new String[] { "%" + fileName + "%" },
				null);
		try {
			// Only the first matching row is checked. If that row is a folder, null is returned
			// even when later rows are files, and the finally block closes the cursor on every
			// path.
			if (cursor.moveToFirst()) {
				if (!Document.isDir(cursor)) {
					DocumentFile documentFile =  new DocumentFile(cursor);
					return documentFile;
				}
			}
		} finally {
			cursor.close();
		}

		return null;

	}

}
