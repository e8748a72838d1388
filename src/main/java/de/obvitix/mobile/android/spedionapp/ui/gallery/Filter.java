/*
 * Two FileFilter classes for listing the gallery folder. The driver filter extends the JPEG filter
 * and adds a name check on top of it. Neither class keeps state beyond the driver part fixed in
 * its constructor.
 */
package de.obvitix.mobile.android.spedionapp.ui.gallery;

import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.base.utils.string.StringCheckAndReplace;

import java.io.File;
import java.io.FileFilter;

/**
 * File filters for the gallery folder.
 */
public class Filter {

	/**
	 * Accepts plain files ending in .jpg or .jpeg (any case).
	 */
	public static class JpegFileFilter implements FileFilter {

		@Override
		public boolean accept(File file) {
			// Rejects directories and other entries even when their name ends in .jpg.
			if (!file.isFile()) {
				return false;
			}
			String name = file.getName().toLowerCase();
			return name.endsWith(".jpg") || name.endsWith(".jpeg");
		}
	}

	/**
	 * Accepts only the JPEGs taken by one driver. Picture names are
	 * "&lt;vehicle&gt;_&lt;driver pin&gt;_&lt;ddMMyyyy_HHmmss&gt;.jpg" (see AttachmentHelper), with the pin cleaned
	 * of umlauts and special characters.
	 */
	public static class DriverBasedJpegFileFilter extends JpegFileFilter {

		private final String driverPart;

		public DriverBasedJpegFileFilter(Driver driver) {
			// Without a driver, only names containing "_Unknown_" pass.
			String pin = driver == null ? "Unknown"
					: new StringCheckAndReplace(driver.getPin()).fixGermanSS().fixUmlaute().replaceAllSpecialChars("_").getResult();
			// Underscores on both sides keep pin "12" from matching a name with "_123_".
			this.driverPart = "_" + pin + "_";
		}

		@Override
		public boolean accept(File file) {
			return super.accept(file) && file.getName().contains(driverPart);
		}
	}
}
