/*
 * Names every built-in dashboard module. The constant names are the strings stored in the
 * favourites XML.
 */
package de.obvitix.mobile.android.spedionapp.model.ui;

public enum ExtendedDashboardModules {

	TASKS,
	TELEPHONE,
	TELEPHONE_BOOK,
	TRAFFIC,
	POI,
	DRIVER_MANAGEMENT,
	TRAILER_MANAGEMENT,
	DOCUMENTS,
	HELP,
	INTERNET,
	ALARM,
	GALLERY,
	CAMERA,
	EXTERNAL_APPS,
	TOOLS,
	ABOUT,
	TEST,
	MANUAL_REMOTE_DOWNLOAD,
	FLASHLIGHT,
	ACTION_CHOOSER,
	ECMR_INSPECTION,
	TIRE_INFO,
	TOUR,
	DIAGNOSIS,
	TRAILER_TEMPERATURE,
	FUELING,
	REMOTE_MAINTENANCE;

	/**
	 * Case-sensitive linear match that returns false, instead of throwing like valueOf, for null
	 * or unknown names. For example, "tasks" gives false.
	 */
	public static boolean contains(String name) {
		for (ExtendedDashboardModules extendedDashboardModules : ExtendedDashboardModules.values()) {
			if (extendedDashboardModules.name().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
