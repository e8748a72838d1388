package de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage;

import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/**
 * Static, process-wide cache of the bundle size pref. It is read once per reset() cycle, not on
 * every call.
 */
public class BundleDataPrefLoader {
	private static boolean initDone=false;
	private static Integer bundleDataSizeToSaveOnDisk=null;

	/***
	 * Loads the pref value once and caches it until reset() is called.
	 * 
	 * @return the cached pref value, may be null
	 */
	public static Integer getBundleDataSizeToSaveOnDisk() {
		if (!initDone) {
			bundleDataSizeToSaveOnDisk = PrefsHelper.loadIntPref(
					ExtendedObvitixApplication.getAppContext(),
					"BUNDLE_DATA_MIN_SIZE_IN_BYTE_TO_SAVE_ON_DISK");

			// Set even when the pref is missing, so a null result is cached too and not reread
			// until reset().
			initDone = true;
		}

		return bundleDataSizeToSaveOnDisk;
	}
	
	public static void reset(){
		initDone=false;
		bundleDataSizeToSaveOnDisk=null;
	}

	
}
