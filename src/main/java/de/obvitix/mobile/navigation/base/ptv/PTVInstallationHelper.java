/*
 * Offers static checks on the navigation app variants: whether one is installed, which package
 * name to use, and whether a data directory exists. Installation checks ask AppInfoHelper about
 * each package name in turn. Storage checks build root/Android/data/package on primary external
 * storage and on the directory named by SECONDARY_STORAGE. They report true as soon as any
 * variant's directory exists.
 */
package de.obvitix.mobile.navigation.base.ptv;

import android.content.ContextWrapper;
import android.os.Environment;

import de.obvitix.mobile.android.base.util.info.AppInfoHelper;

import java.io.File;

public class PTVInstallationHelper {
	
	/**
	 * Checks only four variants, not the two NAVIGATOR_G2 names, so getPackageName can return a G2
	 * name while this returns false.
	 */
	public static boolean isPTVNaviInstalled(ContextWrapper contextWrapper) {
		if (AppInfoHelper.isAppInstalled(contextWrapper, PTVAppConstants.PTV_PACKAGE_NAME_NORMAL)) return true;
		if (AppInfoHelper.isAppInstalled(contextWrapper, PTVAppConstants.PTV_PACKAGE_NAME_OBVITIX_VERSION)) return true;
		if (AppInfoHelper.isAppInstalled(contextWrapper, PTVAppConstants.PTV_PACKAGE_NAME_PLAY_STORE)) return true;
		if (AppInfoHelper.isAppInstalled(contextWrapper, PTVAppConstants.PTV_PACKAGE_NAME_PLAY_STORE_SINCE_V9_4)) return true;
		
		
		return false;
	}
	
	/**
	 * The first installed variant in this priority order wins. If none is installed, the OBVITIX
	 * variant name is still returned. The result is therefore never null and does not prove the
	 * app is installed.
	 */
	public static String getPackageName(ContextWrapper contextWrapper) {

		// G2 and its testing version take priority over the other variants.
		if (AppInfoHelper.isAppInstalled(contextWrapper, PTVAppConstants.PTV_PACKAGE_NAME_NAVIGATOR_G2))
			return PTVAppConstants.PTV_PACKAGE_NAME_NAVIGATOR_G2;

		if (AppInfoHelper.isAppInstalled(contextWrapper,
				PTVAppConstants.PTV_PACKAGE_NAME_NAVIGATOR_G2_TESTING_VERSION))
			return PTVAppConstants.PTV_PACKAGE_NAME_NAVIGATOR_G2_TESTING_VERSION;

		if (AppInfoHelper.isAppInstalled(contextWrapper,
				PTVAppConstants.PTV_PACKAGE_NAME_OBVITIX_VERSION))
			return PTVAppConstants.PTV_PACKAGE_NAME_OBVITIX_VERSION;

		if (AppInfoHelper.isAppInstalled(contextWrapper,
				PTVAppConstants.PTV_PACKAGE_NAME_PLAY_STORE))
			return PTVAppConstants.PTV_PACKAGE_NAME_PLAY_STORE;

		if (AppInfoHelper.isAppInstalled(contextWrapper,
				PTVAppConstants.PTV_PACKAGE_NAME_PLAY_STORE_SINCE_V9_4))
			return PTVAppConstants.PTV_PACKAGE_NAME_PLAY_STORE_SINCE_V9_4;

		if (AppInfoHelper.isAppInstalled(contextWrapper,
				PTVAppConstants.PTV_PACKAGE_NAME_NORMAL))
			return PTVAppConstants.PTV_PACKAGE_NAME_NORMAL;

		return PTVAppConstants.PTV_PACKAGE_NAME_OBVITIX_VERSION;
	
	}
	
	public static boolean isPTVWrapperInstalled(ContextWrapper contextWrapper) {
		return AppInfoHelper.isAppInstalled(contextWrapper, PTVAppConstants.PTV_WRAPPER_PACKAGE);
	}
	
	private static File getPTVDir(File rootDir, String ptvPackageName)
	{
		// File resolves the child path against rootDir despite its leading slash. For example,
		// root /storage/emulated/0 with com.ptvag.navigation.app gives
		// /storage/emulated/0/Android/data/com.ptvag.navigation.app.
		return new File(rootDir, "/Android/data/" + ptvPackageName);		
	}
	
	private static boolean isPTVDirAvailable(File rootDir, String ptvPackageName)
	{
		File dir = getPTVDir(rootDir, ptvPackageName);
		// A plain file at that path does not count.
		return dir.exists() && dir.isDirectory(); 
	}
	
	private static boolean isPTVOnExternalStorage(String ptvPackageName)
	{
		return isPTVDirAvailable(Environment.getExternalStorageDirectory(), ptvPackageName);
	}
	
	private static boolean isPTVOnExternalSDCard(String ptvPackageName)
	{
		// look for the package directory on the secondary storage, if one is set
		String secondaryStorage = System.getenv("SECONDARY_STORAGE");
		if (secondaryStorage != null)
			return isPTVDirAvailable(new File(secondaryStorage), ptvPackageName);
		
		return false;
	}

	public static boolean arePTVFilesInStorage(ContextWrapper contextWrapper) {
		// Checks primary storage first and stops at the first hit.
		return isPTVOnExternalStorage() || isPTVOnExternalSDCard();
	}
	
	private static boolean isPTVOnExternalStorage() {
		// Searches the same four variants as isPTVNaviInstalled, and not the G2 names.
		return isPTVOnExternalStorage(PTVAppConstants.PTV_PACKAGE_NAME_OBVITIX_VERSION)
				|| isPTVOnExternalStorage(PTVAppConstants.PTV_PACKAGE_NAME_NORMAL)
				|| isPTVOnExternalStorage(PTVAppConstants.PTV_PACKAGE_NAME_PLAY_STORE)
				|| isPTVOnExternalStorage(PTVAppConstants.PTV_PACKAGE_NAME_PLAY_STORE_SINCE_V9_4)
				;
		
	}

	private static boolean isPTVOnExternalSDCard() {
		return isPTVOnExternalSDCard(PTVAppConstants.PTV_PACKAGE_NAME_OBVITIX_VERSION)
				|| isPTVOnExternalSDCard(PTVAppConstants.PTV_PACKAGE_NAME_NORMAL)
				|| isPTVOnExternalSDCard(PTVAppConstants.PTV_PACKAGE_NAME_PLAY_STORE)
				|| isPTVOnExternalSDCard(PTVAppConstants.PTV_PACKAGE_NAME_PLAY_STORE_SINCE_V9_4)
				;
	}

}
