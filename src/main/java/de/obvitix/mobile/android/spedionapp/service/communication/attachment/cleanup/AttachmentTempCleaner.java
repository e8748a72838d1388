/*
 * Cleans the app's temp folder by passing it, together with a TimeBasedFileValidator that gets a
 * fixed time value, to the DirectoryCleaner base class whenever doCleanUp is called.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.attachment.cleanup;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.service.document.cleanup.DirectoryCleaner;
import de.obvitix.mobile.android.spedionapp.service.document.cleanup.TimeBasedFileValidator;

public class AttachmentTempCleaner extends DirectoryCleaner {

	/**
	 * Creates an instance of the AttachmentTempCleaner.
	 * 
	 * @param context
	 *                    {@link ContextWrapper}
	 */
	public AttachmentTempCleaner(ContextWrapper context) {
		super(context);
	}

	@Override
	public void doCleanUp() {
		super.doDirCleanup(FileHelper.getTempFolder(), new TimeBasedFileValidator(86400000));
	}
}
