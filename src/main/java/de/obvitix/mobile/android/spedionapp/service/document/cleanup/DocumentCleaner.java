/*
 * Deletes stale files from three document folders, each with its own rule.
 */
package de.obvitix.mobile.android.spedionapp.service.document.cleanup;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class DocumentCleaner extends DirectoryCleaner {

	public DocumentCleaner(ContextWrapper context) {
		super(context);
	}

	@Override
	public void doCleanUp() {
		// Documents keeps files still referenced by hash in the database; 24 * ONE_HOUR is
		// 86,400,000.
		doDirCleanup("Documents", new DBAndTimeBasedFileValidator(this.context, 24 * ONE_HOUR));
		doDirCleanup("Documents/Temp", new TimeBasedFileValidator(24 * ONE_HOUR));
		doCleanupOfProtectedDocuments(false);
	}
	
	public void doCleanupOfProtectedDocuments(boolean alwaysDelete) {
		LogEx.v("Clean protected documents");
		// alwaysDelete passes an age limit of zero instead of one hour.
		doDirCleanup("Documents/Protected", new TimeBasedFileValidator(alwaysDelete? 0 : ONE_HOUR));		
	}
}
