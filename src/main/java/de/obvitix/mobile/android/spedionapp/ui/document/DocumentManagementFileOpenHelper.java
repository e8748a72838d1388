/*
 * Finds the first document whose name contains the given text and opens it through
 * DocumentShowDialog, or shows a not-found dialog instead.
 */
package de.obvitix.mobile.android.spedionapp.ui.document;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.document.Document;
import de.obvitix.mobile.android.spedionapp.model.document.DocumentFile;
import de.obvitix.mobile.android.spedionapp.service.document.provider.DocumentContentProvider;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;

public class DocumentManagementFileOpenHelper {
	/**
	 * The query has no sort order, so "first" means the first row the provider returns. If that
	 * row is a directory or no row matches, the not-found dialog is shown. closeCallingActivity
	 * goes to the show dialog and also decides whether confirming the not-found dialog finishes
	 * the activity; a null activity yields no query.
	 */
	public static void openDocumentWithName(final Activity activity, final String filterForFileName, Integer requestCode, final boolean closeCallingActivity) {
		// single quotes are doubled so the file name stays inside the SQL string literal
		String whereClause = "name LIKE '%" + (filterForFileName == null ? null : filterForFileName.replace("'", "''")) + "%'";
		Cursor cursor;
		if (activity != null) {
			cursor = activity.getContentResolver().query(DocumentContentProvider.CONTENT_URI_GET_ALL_FILES, null, whereClause, null, null);
		} else {
			cursor = null;
		}
		boolean documentOpened = false;
		
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					if (!Document.isDir(cursor)) {
						documentOpened = true;
						DocumentFile documentFile = new DocumentFile(cursor);
						
						DocumentShowDialog documentShowDialog = DocumentShowDialog.getInstance(activity);
						documentShowDialog.setCloseCallingActivity(closeCallingActivity);
						documentShowDialog.show(documentFile, DocumentManagementActivity.FILE_OPEN_DIALOG_ID, requestCode);
					}
				}
			} finally {
				cursor.close();
			}
		}
		
		if (!documentOpened) {
			TextDialog.show(activity, activity.getString(R.string.document_management_text_format_document_not_found_title), MessageFormatWithQuoteEscaping.format(activity.getString(R.string.document_management_text_format_document_not_found_desc), filterForFileName), activity.getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (closeCallingActivity) {
						activity.finish();	
					}
				}
			});
		}
	}	
}
