/*
 * Names the package variants of the navigation app and one activity class. PTVInstallationHelper
 * uses these names to detect which variant is installed and whether its data directory exists.
 */
package de.obvitix.mobile.navigation.base.ptv;

public class PTVAppConstants {

	public static final String PTV_PACKAGE_NAME_NAVIGATOR_G2 = "com.ptv.navigation.app";
	/**
	 * This activity's package prefix differs from PTV_PACKAGE_NAME_NAVIGATOR_G2.
	 */
	public static final String PTV_START_ACTIVITY = "com.ptvag.navigation.app.activity.IntroActivity";
	
	public static final String PTV_PACKAGE_NAME_NAVIGATOR_G2_TESTING_VERSION = "com.ptv.navigation.test";
	/**
	 * This is also the fallback that getPackageName returns when no variant is installed.
	 */
	public static final String PTV_PACKAGE_NAME_OBVITIX_VERSION = "com.ptvforspedion.navigation.app";
	public static final String PTV_PACKAGE_NAME_NORMAL = "com.ptvag.navigation.app";
	public static final String PTV_PACKAGE_NAME_PLAY_STORE = "com.ptvag.navigatortruckplay.app";
	public static final String PTV_PACKAGE_NAME_PLAY_STORE_SINCE_V9_4 = "com.ptvag.navigator.app";
	
	/**
	 * This is the same string as PTV_PACKAGE_NAME_OBVITIX_VERSION, so both checks look for one
	 * package.
	 */
	public static final String PTV_WRAPPER_PACKAGE = "com.ptvforspedion.navigation.app";
	
}
