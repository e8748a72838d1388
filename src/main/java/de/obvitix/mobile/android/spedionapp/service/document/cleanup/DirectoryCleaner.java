/*
 * Base for cleaners that delete files: subclasses implement doCleanUp by calling doDirCleanup with
 * a directory and an IFileValidator that decides each file's fate.
 */
package de.obvitix.mobile.android.spedionapp.service.document.cleanup;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.File;

public abstract class DirectoryCleaner {

	protected static final int ONE_HOUR = 1000 * 60 * 60;
	
	protected final ContextWrapper context;

	public DirectoryCleaner(ContextWrapper context) {
		this.context = context;
	}

	protected void doDirCleanup(File dir, IFileValidator validator) {
		// listFiles returns null for a missing or unreadable directory, which is then skipped;
		// subdirectories are never entered, so nested folders need their own call.
		File [] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile() && validator.isFileInvalid(f)) {
					LogEx.v("Directory cleaner deletes file " + f.getAbsolutePath());
					f.delete();
				}
			}
		}
	}
	
	/**
	 * Resolves the name under the app's folder via FileHelper and logs any exception instead of
	 * throwing, so one failing directory does not stop later calls.
	 */
	protected void doDirCleanup(String dirStr, IFileValidator validator) {
		try {
			doDirCleanup(FileHelper.getFileOnSDinObvitixFolder(dirStr), validator);
		} catch (Exception e) {
			LogEx.e("Exception At Dir Cleanup", e);
		}
	}
	
	public abstract void doCleanUp();
}
