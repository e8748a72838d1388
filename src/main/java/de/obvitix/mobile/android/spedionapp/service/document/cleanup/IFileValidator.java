/*
 * Decides for each file whether a directory cleaner should delete it; true means delete.
 */
package de.obvitix.mobile.android.spedionapp.service.document.cleanup;

import java.io.File;

public interface IFileValidator {
	public boolean isFileInvalid(File f);
}
