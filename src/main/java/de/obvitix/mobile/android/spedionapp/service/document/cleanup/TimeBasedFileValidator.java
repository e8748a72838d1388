/*
 * Marks a file invalid by passing its last-modified time and maxAge to DateUtilities.isOlderThan.
 */
package de.obvitix.mobile.android.spedionapp.service.document.cleanup;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.File;
import java.util.Date;

public class TimeBasedFileValidator implements IFileValidator {
	
	/**
	 * Age limit as the cleaners pass it, built from ONE_HOUR in milliseconds; zero is also passed.
	 */
	private final int maxAge;
	
	public TimeBasedFileValidator(int maxAge) {
		this.maxAge = maxAge;
	}

	@Override
	public boolean isFileInvalid(File f) {
		if (DateUtilities.isOlderThan(new Date(f.lastModified()), this.maxAge)) {
			return true;
		}
		return false;
	}

}
