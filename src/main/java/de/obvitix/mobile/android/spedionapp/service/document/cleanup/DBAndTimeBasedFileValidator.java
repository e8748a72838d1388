/*
 * Marks a file for deletion only when no document row has a hash equal to the part of the file
 * name before the first dot and the file also fails the age check.
 */
package de.obvitix.mobile.android.spedionapp.service.document.cleanup;

import android.content.ContextWrapper;
import android.database.Cursor;

import de.obvitix.mobile.android.spedionapp.service.document.provider.DocumentContentProvider;

import java.io.File;

public class DBAndTimeBasedFileValidator extends TimeBasedFileValidator {

	private final ContextWrapper context;
	
	public DBAndTimeBasedFileValidator(ContextWrapper context, int maxAge) {
		super(maxAge);
		this.context = context;
	}
	
	private boolean isFileInDB(String hash) {
		Cursor c = this.context.getContentResolver().query(DocumentContentProvider.CONTENT_URI_BASE, null, "hash = ?", new String[] { hash }, null);
		try {
			if (c.moveToFirst()) {
				return true;
			}
			return false;
		} finally {
			c.close();			
		}
	}

	@Override
	public boolean isFileInvalid(File f) {
		// The database check runs first; for abc.pdf, a row with hash abc keeps the file and the
		// age check is skipped.
		return !isFileInDB(f.getName().split("[.]")[0]) && super.isFileInvalid(f);
	}
}
