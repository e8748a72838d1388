/*
 * Checks through package lookups and the file system whether the navigation app, its wrapper and
 * the navigation's data folder are present. The two package checks go through AppInfoHelper with
 * the package constants below, and the storage check only looks for a folder.
 */
package de.obvitix.mobile.navigation.base.alk;

import android.content.ContextWrapper;
import android.os.Environment;

import de.obvitix.mobile.android.base.util.info.AppInfoHelper;

import java.io.File;

/**
 * Is the ALK navigation (CoPilot), its wrapper and its map data installed? Works like
 * PTVInstallationHelper.
 */
public class AlkInstallationHelper {

	/** The ALK navigation app. */
	public static final String ALK_NAVI_PACKAGE = "com.alk.copilot";

	/** The wrapper that exposes INavigationWrapper for the ALK navigation. */
	public static final String ALK_WRAPPER_PACKAGE = "de.obvitix.mobile.navigation.alk";

	public static String getNaviAppPackageName() {
		return ALK_NAVI_PACKAGE;
	}

	public static boolean isALKNaviInstalled(ContextWrapper contextWrapper) {
		return AppInfoHelper.isAppInstalled(contextWrapper, ALK_NAVI_PACKAGE);
	}

	public static boolean isALKWrapperInstalled(ContextWrapper contextWrapper) {
		return AppInfoHelper.isAppInstalled(contextWrapper, ALK_WRAPPER_PACKAGE);
	}

	/** True if the navigation's data folder exists on primary or secondary external storage. */
	public static boolean areAlkFilesInStorage(ContextWrapper contextWrapper) {
		if (isAlkDirAvailable(Environment.getExternalStorageDirectory())) {
			return true;
		}
		// Read only when primary storage lacks the folder; an unset variable means there is no
		// secondary storage and gives false.
		String secondaryStorage = System.getenv("SECONDARY_STORAGE");
		return secondaryStorage != null && isAlkDirAvailable(new File(secondaryStorage));
	}

	private static boolean isAlkDirAvailable(File rootDir) {
		// The folder checked is <storage root>/Android/data/ followed by the navigation package
		// name.
		File dir = new File(rootDir, "Android/data/" + ALK_NAVI_PACKAGE);
		return dir.exists() && dir.isDirectory();
	}
}
