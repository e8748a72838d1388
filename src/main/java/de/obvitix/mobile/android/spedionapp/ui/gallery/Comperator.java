/*
 * Holds one comparator as a nested class; the outer class has no state.
 */
package de.obvitix.mobile.android.spedionapp.ui.gallery;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

/**
 * Sort orders for the gallery folder.
 */
public class Comperator {

	/**
	 * Oldest picture first: by the time stamp in the file name (GalleryHelper.getDateFromFileName),
	 * or by the modification time when the name holds none. FileHelper.deleteFilesToMaximumCount
	 * deletes from the front of this order.
	 */
	public static class ImageFileComperator implements Comparator<File> {

		@Override
		public int compare(File lhs, File rhs) {
			// Long.compare gives the sign without the overflow that subtracting two millisecond
			// times could cause.
			return Long.compare(timeOf(lhs), timeOf(rhs));
		}

		private static long timeOf(File file) {
			Date date = GalleryHelper.getDateFromFileName(file.getName());
			// Both times are epoch milliseconds, so named and unnamed files sort on one scale; a
			// missing file reports 0 and sorts first.
			return date != null ? date.getTime() : file.lastModified();
		}
	}
}
