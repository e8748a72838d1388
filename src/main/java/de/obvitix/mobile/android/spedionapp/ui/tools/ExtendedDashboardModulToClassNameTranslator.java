/*
 * Maps dashboard module enum values to fully qualified activity class names and turns a module
 * name string into an explicit launch intent. getIntentForModule checks the string against the
 * module set, resolves the class name through getClassName, builds an intent aimed at that class
 * within the given context's package, then lets addIntentAdditionals add module-specific extras.
 * Unknown or unmapped modules produce null, so callers must check the returned intent.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import android.content.Context;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.model.ui.ExtendedDashboardModules;
import de.obvitix.mobile.android.spedionapp.ui.about.AboutActivity;
import de.obvitix.mobile.android.spedionapp.ui.alarmclock.AlarmClockActivity;
import de.obvitix.mobile.android.spedionapp.ui.camera.CameraActivity;
import de.obvitix.mobile.android.spedionapp.ui.dashboard.DashboardActivity;
import de.obvitix.mobile.android.spedionapp.ui.document.DocumentManagementActivity;
import de.obvitix.mobile.android.spedionapp.ui.driver.DriverManagementActivity;
import de.obvitix.mobile.android.spedionapp.ui.externalApps.ExternalAppsActivity;
import de.obvitix.mobile.android.spedionapp.ui.gallery.GalleryActivity;
import de.obvitix.mobile.android.spedionapp.ui.poi.PoiActivity;
import de.obvitix.mobile.android.spedionapp.ui.poi.mapsV2.MapsV2GoogleTrafficActivity;
import de.obvitix.mobile.android.spedionapp.ui.task.TaskOverviewActivity;
import de.obvitix.mobile.android.spedionapp.ui.telephone.TelephonebookActivity;
import de.obvitix.mobile.android.spedionapp.ui.tire.TireInfoActivity;
import de.obvitix.mobile.android.spedionapp.ui.tour.TourActivity;
import de.obvitix.mobile.android.spedionapp.ui.tour.ecmr.ECMRInspectionActivity;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementActivity;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.livedata.TemperatureLiveDataActivity;
import de.obvitix.mobile.android.spedionapp.ui.web.WebBrowserActivity;
import de.obvitix.mobile.android.spedionapp.ui.workshop.ManualRemoteDownloadActivity;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class ExtendedDashboardModulToClassNameTranslator {

	private static void addIntentAdditionals(Intent intent,
			ExtendedDashboardModules modul) {

		// ACTION_CHOOSER, which resolves to the dashboard activity, is the only module given an
		// extra, a boolean flag set to true; every other module falls to default and its intent
		// carries no extras.
		switch (modul) {
		case ACTION_CHOOSER:
			intent.putExtra(
					"INTENT_EXTRA_OPEN_ACTION_CHOOSER", true);
			break;

		default:
			break;
		}

	}

	/**
	 * Each case returns the activity's name with its package, e.g. TRAFFIC gives the full name of
	 * MapsV2GoogleTrafficActivity; switching on a null module throws NullPointerException before
	 * any case is tested.
	 */
	public static String getClassName(ExtendedDashboardModules modul) {

		switch (modul) {
		case ACTION_CHOOSER:
			return getCompleteNameOfClass(DashboardActivity.class);
		case INTERNET:
			return getCompleteNameOfClass(WebBrowserActivity.class);
		case TELEPHONE_BOOK:
			return getCompleteNameOfClass(TelephonebookActivity.class);
		case TRAFFIC:
			return getCompleteNameOfClass(MapsV2GoogleTrafficActivity.class);
		case TASKS:
			return getCompleteNameOfClass(TaskOverviewActivity.class);
		case DRIVER_MANAGEMENT:
			return getCompleteNameOfClass(DriverManagementActivity.class);
		case POI:
			return getCompleteNameOfClass(PoiActivity.class);
		case CAMERA:
			return getCompleteNameOfClass(CameraActivity.class);
		case FLASHLIGHT:
			return getCompleteNameOfClass(FlashLightActivity.class);
		case HELP:
			return getCompleteNameOfClass(HelpOverviewActivity.class);
		case EXTERNAL_APPS:
			return getCompleteNameOfClass(ExternalAppsActivity.class);
		case TOOLS:
			return getCompleteNameOfClass(ToolboxActivity.class);
		case ABOUT:
			return getCompleteNameOfClass(AboutActivity.class);
		case ALARM:
			return getCompleteNameOfClass(AlarmClockActivity.class);
		case TOUR:
			return getCompleteNameOfClass(TourActivity.class);
		case TRAILER_MANAGEMENT:
			return getCompleteNameOfClass(TrailerManagementActivity.class);
		case TIRE_INFO:
			return getCompleteNameOfClass(TireInfoActivity.class);
		case TRAILER_TEMPERATURE:
			return getCompleteNameOfClass(TemperatureLiveDataActivity.class);
		case DOCUMENTS:
			return getCompleteNameOfClass(DocumentManagementActivity.class);
		case ECMR_INSPECTION:
			return getCompleteNameOfClass(ECMRInspectionActivity.class);
		case MANUAL_REMOTE_DOWNLOAD:
			return getCompleteNameOfClass(ManualRemoteDownloadActivity.class);
		case GALLERY:
			return getCompleteNameOfClass(GalleryActivity.class);
		// Modules without a case here are logged as errors and yield null rather than an
		// exception, which getIntentForModule turns into a null intent.
		default:
			LogEx.e("Module " + modul + " is not defined");
			return null;
		}

	}

	@SuppressWarnings("rawtypes")
	private static String getCompleteNameOfClass(Class clazz) {

		// Class.getName gives the package-qualified binary name, the form setClassName expects for
		// a component.
		String completePackage = clazz.getName();

		return completePackage;
	}

	// CHECKSTYLE:OFF
	public static Intent getIntentForModule(String modulName, Context context) {
		Intent intent;
		// The contains check comes first because the enum's valueOf throws
		// IllegalArgumentException for a name that matches no constant.
		if ((ExtendedDashboardModules.contains(modulName))) {

			String className = ExtendedDashboardModulToClassNameTranslator
					.getClassName(ExtendedDashboardModules.valueOf(modulName));

			if (className != null) {

				intent = new Intent();
				// Pairing the class name with the context's package makes the intent explicit, so
				// it only resolves to an activity inside this application.
				intent.setClassName(context, className);
				// Extras are added after the component is set; valueOf is called again here but
				// returns the same constant as above.
				addIntentAdditionals(intent,
						ExtendedDashboardModules.valueOf(modulName));
				return intent;

			}

		}
		// Reached both for strings that are not module names and for modules getClassName could
		// not map.
		return null;
	}
	// CHECKSTYLE:ON

}
