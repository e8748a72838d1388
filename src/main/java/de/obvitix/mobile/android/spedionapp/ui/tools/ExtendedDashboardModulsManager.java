/*
 * Builds the buttons of an extended dashboard: each entry is a MenuButtonValues holding a title,
 * an icon, the module it stands for and a click listener, and it is put into a caller-supplied
 * MenuButtonValuesList. The listeners decide at click time how to open the target: through a check
 * on modules blocked while driving, through a date PIN check, through a roaming check, or by
 * firing a prepared Intent. addButton maps each ExtendedDashboardModules value to one addBtt
 * overload. Some modules are gated here by a pref, installed software or a config before any
 * button is built. The TASKS module also queues a data request in bundlesToRequest for the caller
 * to send.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IsModuleCurrentlyBlockedBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.TaskListGetBundle;
import de.obvitix.mobile.android.spedionapp.model.tour.ecmr.ECMRInspectionConfig;
import de.obvitix.mobile.android.spedionapp.model.ui.ExtendedDashboardModules;
import de.obvitix.mobile.android.spedionapp.model.ui.FavoriteExAppModule;
import de.obvitix.mobile.android.spedionapp.model.ui.FavoriteWebsiteModule;
import de.obvitix.mobile.android.spedionapp.model.ui.IFavoriteModule;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.RemoteMaintenanceActivity;
import de.obvitix.mobile.android.spedionapp.ui.about.AboutActivity;
import de.obvitix.mobile.android.spedionapp.ui.alarmclock.AlarmClockActivity;
import de.obvitix.mobile.android.spedionapp.ui.document.DocumentManagementActivity;
import de.obvitix.mobile.android.spedionapp.ui.driver.DriverManagementActivity;
import de.obvitix.mobile.android.spedionapp.ui.externalApps.ExternalAppsActivity;
import de.obvitix.mobile.android.spedionapp.ui.fuelAndPay.FuelAndPayActivity;
import de.obvitix.mobile.android.spedionapp.ui.gallery.GalleryActivity;
import de.obvitix.mobile.android.spedionapp.ui.poi.MapsHelper;
import de.obvitix.mobile.android.spedionapp.ui.poi.PoiActivity;
import de.obvitix.mobile.android.spedionapp.ui.poi.mapsV2.MapsV2GoogleTrafficActivity;
import de.obvitix.mobile.android.spedionapp.ui.roaming.FunctioninRoamingNotAvailableWarningActivity;
import de.obvitix.mobile.android.spedionapp.ui.task.TaskOverviewActivity;
import de.obvitix.mobile.android.spedionapp.ui.telephone.TelephonebookActivity;
import de.obvitix.mobile.android.spedionapp.ui.tire.TireInfoActivity;
import de.obvitix.mobile.android.spedionapp.ui.tour.ecmr.ECMRInspectionActivity;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementActivity;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.VehicleOverviewForTemperatureDataActivity;
import de.obvitix.mobile.android.spedionapp.ui.web.WebsiteChooserActivity;
import de.obvitix.mobile.android.spedionapp.ui.workshop.ManualRemoteDownloadActivity;
import de.obvitix.mobile.android.spedionapp.ui.workshop.WorkshopDiagnosticsActivity;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.IMarkerColorPublisher;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.UniversalMarkerColorPublisher;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.MenuButtonValues;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.MenuButtonValuesList;

import java.util.ArrayList;
import java.util.List;

public class ExtendedDashboardModulsManager
{
	/**
	 * Both the Context for prefs and strings and the target for every start call, dialog and data
	 * request made by the listeners.
	 */
	private AbstractDataServiceClient activity;
	/**
	 * Filled only by addButton for TASKS, one TaskListGetBundle per such call. Calling it twice
	 * for TASKS queues two identical requests, so callers should build each module once per list.
	 */
	public final List<Bundle> bundlesToRequest = new ArrayList<Bundle>();
	/**
	 * Stays null unless addButton ran for TASKS with TASK_MODUL_ENABLED true. A later TASKS call
	 * replaces it, leaving the earlier button bound to the old publisher.
	 */
	public UniversalMarkerColorPublisher taskMarkerColorChanger;

	public ExtendedDashboardModulsManager(final AbstractDataServiceClient activity)
	{
		this.activity = activity;
	}

	/**
	 * The button opens cls by class name through the driving-block check. prefName and the
	 * activity go to addPrefBased, so whether the entry is added depends on how that list treats
	 * the pref.
	 */
	public void addBtt(final MenuButtonValuesList buttons, final int titleId, final int image, final Class< ? > cls,
			final String prefName, ExtendedDashboardModules module)
	{
		buttons.addPrefBased(new MenuButtonValues(titleId, image, new ActivityStartOnClickListener(cls), module), prefName, activity);
	}
	

	/**
	 * Same as the class overload, but the listener starts a named action, for example
	 * Intent.ACTION_DIAL for TELEPHONE, through the driving-block check.
	 */
	public void addBtt(final MenuButtonValuesList buttons, final int titleId, final int image, final String action, final String prefName, ExtendedDashboardModules module)
	{
		buttons.addPrefBased(new MenuButtonValues(titleId, image, new ActionStartOnClickListener(action), module), prefName, activity);
	}

	/**
	 * Clicks go to startActivityWithDatePINCheck instead of the driving-block path.
	 */
	public void addBttWithDeveloperQuestion(final MenuButtonValuesList buttons, final int titleId, final int image,
			final Class< ? > cls, final ExtendedDashboardModules module, final String prefName)
	{
		buttons.addPrefBased(new MenuButtonValues(titleId, image, new DeveloperActvityStartOnClickListener(cls), module), prefName,
				activity);
	}

	/**
	 * Unlike the overload above, the entry is added with plain add, without any pref name.
	 */
	public void addBttWithDeveloperQuestion(final MenuButtonValuesList buttons, final int titleId, final int image,
			final Class< ? > cls, final ExtendedDashboardModules module)
	{
		buttons.add(new MenuButtonValues(titleId, image, new DeveloperActvityStartOnClickListener(cls), module));
	}

	public void addBttWithCustomQuestion(final MenuButtonValuesList buttons, final int titleId, final int image,
			final Class< ? > cls, final ExtendedDashboardModules module, final String prefName, int titleId1, int myQuestion,
			String myConfirm)
	{
		buttons.addPrefBased(new MenuButtonValues(titleId, image, new DeveloperActvityStartOnClickListener(cls), module), prefName,
				activity);
	}

	/**
	 * The true flag and the marker publisher go into MenuButtonValues, so the button can show a
	 * marker colour pushed through that publisher, as done for the task overview.
	 */
	public void addBttWithMarker(final MenuButtonValuesList buttons, final int titleId, final int image,
			final Class< ? > cls, final String prefName, final IMarkerColorPublisher marker, final ExtendedDashboardModules module)
	{
		buttons.addPrefBased(new MenuButtonValues(titleId, image, true, marker, new ActivityStartOnClickListener(cls),  module), prefName, activity);
	}

	/**
	 * The favourite module gets this manager and the activity, so it can call back into the addBtt
	 * overloads here to build its own entry.
	 */
	public void addButton(IFavoriteModule favoModule, MenuButtonValuesList buttons)
	{
		favoModule.addButton(buttons, this, activity);
	}

	public void addBtt(MenuButtonValuesList buttons, int titleId, int image, View.OnClickListener listener, String prefName, ExtendedDashboardModules module)
	{
		buttons.addPrefBased(new MenuButtonValues(titleId, image, listener, module), prefName, activity);
	}

	/**
	 * Default listener for class-based buttons: it hands the class name to
	 * startActivityIfNotBlockedBecauseDriving instead of starting the class directly.
	 */
	protected class ActivityStartOnClickListener implements View.OnClickListener
	{
		protected final Class< ? > activtyClass;

		public ActivityStartOnClickListener(final Class< ? > activtyClass)
		{
			this.activtyClass = activtyClass;
		}

		public void onClick(View v)
		{
			startActivityIfNotBlockedBecauseDriving(activtyClass.getName());
		}
	}

	protected class ActionStartOnClickListener implements View.OnClickListener
	{
		final String action;

		public ActionStartOnClickListener(final String action)
		{
			this.action = action;
		}

		public void onClick(View v)
		{
			startActionIfNotBlockedByDriving(action);
		}
	}

	/**
	 * Reuses the stored class but overrides onClick, so the driving-block check of the parent is
	 * not run for these buttons.
	 */
	protected class DeveloperActvityStartOnClickListener extends ActivityStartOnClickListener
	{
		public DeveloperActvityStartOnClickListener(Class< ? > activtyClass)
		{
			super(activtyClass);
		}

		@Override
		public void onClick(View v)
		{
			activity.startActivityWithDatePINCheck(activtyClass);
		}
	}

	/**
	 * Fires a ready-made Intent. errorTitle and errorDesc are public so a builder can set them
	 * after construction; when either is null, a generic string resource is used in the dialog.
	 */
	protected class IntentStartOnClickListener implements View.OnClickListener
	{
		public String errorTitle;
		public String errorDesc;
		final Intent intent;

		public IntentStartOnClickListener(final Intent intent)
		{
			this.intent = intent;
		}

		public void onClick(final View v)
		{
			// A null intent means nothing could be resolved to launch. Instead of starting, a text
			// dialog with one OK label is shown under the tag FRAGMENT_FAV_START_ERROR.
			if (intent == null)
				ObvitixTextDialogFragment
						.newInstance(errorTitle != null ? errorTitle : activity.getString(R.string.lbl_application_start_error_title),
								errorDesc != null ? errorDesc : activity.getString(R.string.lbl_not_installed_app_error),
								activity.getString(R.string.lbl_ok), null).show(activity.getSupportFragmentManager(), "FRAGMENT_FAV_START_ERROR");
			else
				activity.startActivity(intent);
		}
	}

	/**
	 * Fast path: when the BLOCKED_MODULES_WHILE_DRIVING pref is empty, the action starts at once.
	 */
	protected void startActionIfNotBlockedByDriving(final String startName)
	{
		final boolean noDrivingBlockedModulsStored = PrefsHelper.isPrefEmpty(activity, "BLOCKED_MODULES_WHILE_DRIVING");
		if (noDrivingBlockedModulsStored)
		{
			activity.startActionByName(startName);
		}
		else
		{
			// Otherwise the action name is wrapped in an IsModuleCurrentlyBlockedBundle and sent
			// with activity.get. Nothing starts here, so whether the action opens is left to the
			// handler of that request's response.
			IsModuleCurrentlyBlockedBundle request = new IsModuleCurrentlyBlockedBundle();
			request.setActionToStart(startName);

			activity.get(request.buildBundle());
		}
	}

	/**
	 * Same two-way split as startActionIfNotBlockedByDriving, keyed by the activity's class name,
	 * which goes into the bundle's constructor instead of a setter.
	 */
	protected void startActivityIfNotBlockedBecauseDriving(final String className)
	{
		final boolean noDrivingBlockedModulsStored = PrefsHelper.isPrefEmpty(activity, "BLOCKED_MODULES_WHILE_DRIVING");
		if (noDrivingBlockedModulsStored)
		{
			activity.startActivityByClassName(className);
		}
		else
		{
			IsModuleCurrentlyBlockedBundle request = new IsModuleCurrentlyBlockedBundle(className);
			activity.get(request.buildBundle());
		}
	}
	
	/**
	 * Tells whether the function has to check the roaming state before it starts.
	 * 
	 * @param prefName pref that allows the function while roaming
	 * @return true if the function is not allowed in roaming and the roaming state must be checked
	 */

	private boolean doRoamingCheck(final String prefName)
	{
		// The pref grants permission to run while roaming. If it is true, no check is needed and
		// false is returned; if it is false or missing, true is returned and the roaming listener
		// is used.
		boolean roamingCheckForFunctionRequired = !PrefsHelper.loadBooleanPref(activity, prefName);
		return roamingCheckForFunctionRequired;
	}

	/**
	 * The roaming state is read on each click, not when the button is built, so a button built at
	 * home still blocks once the device starts roaming.
	 */
	protected class CheckRoamingActivityStartOnClickListener implements View.OnClickListener
	{
		protected final Class< ? > activtyClass;
		/**
		 * Human-readable function name. addBtt fills it from the button title and sends it to the
		 * warning screen.
		 */
		protected String activityName;

		public CheckRoamingActivityStartOnClickListener(final Class< ? > activtyClass, String activityName)
		{
			this.activtyClass = activtyClass;
			this.activityName = activityName;
		}

		public void onClick(View v)
		{
			// While roaming, the warning activity receives the function name in the extra
			// NAME_OF_NOT_ALLOWED_FUNCTION instead of the target being opened.
			if (DeviceInfoHelper.isRoaming(activity))
			{
				Intent intent = new Intent();
				intent.putExtra("NAME_OF_NOT_ALLOWED_FUNCTION", activityName);
				activity.startActivity(FunctioninRoamingNotAvailableWarningActivity.class, intent);
			}
			else
			{
				// Starts the class directly; this path does not go through the driving-block check
				// that ActivityStartOnClickListener uses.
				activity.startActivity(activtyClass);
			}
		}
	}
	
	/**
	 * Button for an external app. intent may be null; the app-specific not-installed texts set
	 * below then replace the generic dialog texts.
	 */
	public void addBtt(final MenuButtonValuesList buttons, final String text, final String description, final int image, Intent intent,
			FavoriteExAppModule modul)
	{
		IntentStartOnClickListener listener = new IntentStartOnClickListener(intent);
		listener.errorTitle = activity.getString(R.string.lbl_not_installed_app_title);
		listener.errorDesc = activity.getString(R.string.lbl_not_installed_app);
		buttons.add(new MenuButtonValues(text, description, image, listener, modul));
	}

	/**
	 * Website counterpart with no custom error texts, so a null intent shows the generic
	 * application start error strings.
	 */
	public void addBtt(final MenuButtonValuesList buttons, final String text, final String description, final int image, Intent intent,
			FavoriteWebsiteModule modul)
	{
		IntentStartOnClickListener listener = new IntentStartOnClickListener(intent);
		buttons.add(new MenuButtonValues(text, description, image, listener, modul));
	}

	/**
	 * Unlike the pref-based overloads, this one and the three below always add their entry;
	 * callers that need a condition must check it before calling.
	 */
	public void addBtt(final MenuButtonValuesList buttons, final int titleId, final int image, final View.OnClickListener listener,
			final ExtendedDashboardModules module)
	{
		buttons.add(new MenuButtonValues(titleId, image, listener, module));
	}

	public void addBtt(final MenuButtonValuesList buttons, final String titleText, final int image,
			final View.OnClickListener listener, final ExtendedDashboardModules module)
	{
		buttons.add(new MenuButtonValues(titleText, image, listener, module));
	}

	public void addBtt(final MenuButtonValuesList buttons, final int titleId, final int image, final Class< ? > cls,
			final ExtendedDashboardModules module)
	{
		buttons.add(new MenuButtonValues(titleId, image, new ActivityStartOnClickListener(cls), module));
	}

	public void addBtt(final MenuButtonValuesList buttons, final String titleText, final int image, final Class< ? > cls,
			final ExtendedDashboardModules module)
	{
		buttons.add(new MenuButtonValues(titleText, image, new ActivityStartOnClickListener(cls), module));
	}

	/**
	 * The choice of listener is made once, at build time, from prefNameForRoamingAction. For
	 * example, with TRAFFIC_MODULE_IN_ROAMING_ENABLED false, doRoamingCheck returns true and the
	 * traffic button gets the roaming listener.
	 */
	public void addBtt(final MenuButtonValuesList buttons, final int titleId, final int image, final Class< ? > cls,
			final String prefName,final String prefNameForRoamingAction,  ExtendedDashboardModules module)
	{
		final View.OnClickListener listener;
		if (doRoamingCheck(prefNameForRoamingAction))
		{
			// The title resource is resolved to text here, so the warning screen shows the same
			// label as the button.
			listener = new CheckRoamingActivityStartOnClickListener(cls, activity.getString(titleId));
		}
		else
		{
			listener = new ActivityStartOnClickListener(cls);
		}
		buttons.addPrefBased(new MenuButtonValues(titleId, image, listener, module), prefName, activity);
	}

	public void addButton(ExtendedDashboardModules module, MenuButtonValuesList buttons)
	{
		// Built on every call but used only by the CAMERA case; the camera is started directly,
		// without the driving-block check.
		View.OnClickListener onCameraClick = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				activity.startCamera();
			}
		};
		// Modules with no case here add nothing. Several cases check a condition first and add
		// nothing when it fails.
		switch (module)
		{
			case ALARM:
				addBtt(buttons, R.string.lbl_alarmclock_activity, R.drawable.ic_alarm, AlarmClockActivity.class,
						"ALARM_CLOCK_ENABLED", module);
				break;
			case CAMERA:
				addBtt(buttons, R.string.lbl_toolbox_camera, R.drawable.ic_camera, onCameraClick, "CAMERA_BUTTON_IN_EXTENDED_DASHBOARD_ENABLED", module);
				break;
			case DOCUMENTS:
				addBtt(buttons, R.string.lbl_title_activity_documents, R.drawable.ic_document, DocumentManagementActivity.class,
						"DOCUMENT_MANAGEMENT_ENABLED", module);
				break;
			case DRIVER_MANAGEMENT:
				addBtt(buttons, R.string.driver_management, R.drawable.ic_user, DriverManagementActivity.class,
						"CO_DRIVER_MODULE_ENABLED", module);
				break;
			case EXTERNAL_APPS:
				addBtt(buttons, R.string.lbl_external_apps, R.drawable.ic_menu_externalapps, ExternalAppsActivity.class,
						"EXTERNAL_APPS_MODUL_ENABLED", module);
				break;
			case GALLERY:
				addBtt(buttons, R.string.lbl_toolbox_gallery, R.drawable.ic_gallery, GalleryActivity.class, "GALLERY_MODUL_ENABLED",
						module);
				break;
			case HELP:
				addBtt(buttons, R.string.lbl_toolbox_help, R.drawable.ic_help, HelpOverviewActivity.class, "HELP_MENU_ENABLED",
						module);
				break;
			case INTERNET:
				addBtt(buttons, R.string.lbl_internet, R.drawable.ic_poi_globe, WebsiteChooserActivity.class,
						"WEBSITE_MODULE_ENABLED", module);
				break;
			case POI:
				addBtt(buttons, R.string.lbl_poi_button, R.drawable.ic_poi, PoiActivity.class, "POI_MODUL_ENABLED", module);
				break;
			case TASKS:
				// The pref is checked here as well as in addPrefBased, so the marker publisher and
				// the task-list request are only created when the module is enabled.
				if (PrefsHelper.loadBooleanPref(activity, "TASK_MODUL_ENABLED"))
				{
					taskMarkerColorChanger = new UniversalMarkerColorPublisher();
					addBttWithMarker(buttons, R.string.lbl_task_title, R.drawable.ic_summary, TaskOverviewActivity.class,
							"TASK_MODUL_ENABLED", taskMarkerColorChanger, module);
					bundlesToRequest.add(new TaskListGetBundle().buildBundle());
				}
				break;
			case TELEPHONE:
				// Without an app to handle dialing, only an error is logged and no button is
				// added.
				if (DeviceEnvironmentHelper.isTelephoneAppInstalled(activity.getPackageManager()))
				{
					addBtt(buttons, R.string.lbl_telephone, R.drawable.ic_call, Intent.ACTION_DIAL, "TELEPHONE_ENABLED", module);
				}
				else
				{
					LogEx.e("No Telephone App installed");
				}
				break;
			case TELEPHONE_BOOK:
					addBtt(buttons, R.string.lbl_toolbox_telephonebook, R.drawable.ic_call, TelephonebookActivity.class, "TELEPHONE_BOOK_ENABLED", module);
				break;
			case TOOLS:
				// No pref name, so the toolbox button is added with plain add.
				addBtt(buttons, R.string.lbl_toolbox_title, R.drawable.ic_tools, ToolboxActivity.class, module);
				break;
			case TRAFFIC:
				// The traffic map depends on Google Play services, so the button is left out on
				// devices without them. This is the only case that uses the roaming-aware
				// overload.
				if (MapsHelper.isGooglePlayServicesOnDevice(activity))
				{
					addBtt(buttons, R.string.lbl_traffic_button, R.drawable.ic_car, MapsV2GoogleTrafficActivity.class,
							"TRAFFIC_MODULE_ENABLED", "TRAFFIC_MODULE_IN_ROAMING_ENABLED", module);
				}
				break;
			case TRAILER_MANAGEMENT:
				addBtt(buttons, R.string.trailer_management, R.drawable.ic_truck, TrailerManagementActivity.class,
						"TRAILER_MANAGMENT_MODUL_ENABLED", module);
				break;
			case MANUAL_REMOTE_DOWNLOAD:
				addBtt(buttons, R.string.manual_remote_download_activity_title, R.drawable.ic_remote_download,
						ManualRemoteDownloadActivity.class, "MANUAL_REMOTE_DOWNLOAD_MODUL_ENABLED", module);
				break;
			case ABOUT:
				addBtt(buttons, R.string.about_title, R.drawable.ic_legal_info, AboutActivity.class, "ABOUT_ACTIVITY_ENABLED",
						module);
				break;
			case FLASHLIGHT:
				// The pref is tested here because the overload used below has no pref parameter.
				if (PrefsHelper.loadBooleanPref(activity, "FLASHLIGHT_ENABLED"))
				{
					addBtt(buttons, activity.getString(R.string.menue_flashlight), R.drawable.ic_flashlight_on,
							FlashLightActivity.class, module);
				}
				break;
			case ECMR_INSPECTION:
				// A null config or an inactive one leaves out the inspection button; the null test
				// comes first so isActive is never called on null.
				ECMRInspectionConfig inspectionConfig = ECMRInspectionConfig.loadFromConfig(activity);
				if (inspectionConfig != null && inspectionConfig.isActive())
				{
					addBtt(buttons, activity.getString(R.string.ecmr_inspection_activity_title), R.drawable.ic_summary,
							ECMRInspectionActivity.class, module);
				}
				break;
			case TIRE_INFO:
				addBtt(buttons, R.string.tire_info_activity_title, R.drawable.ic_tyre, TireInfoActivity.class,
						"TIRE_INFO_MODUL_ENABLED", module);
				break;
			case TRAILER_TEMPERATURE:
				addBtt(buttons, R.string.temperature_data, R.drawable.ic_temp, VehicleOverviewForTemperatureDataActivity.class,
						"TRAILER_TEMPERATURE_MODULE_ENABLED", module);
				break;
			case DIAGNOSIS:
				addBtt(buttons, R.string.lbl_workshop_diagnose_title, R.drawable.ic_network_check,
						WorkshopDiagnosticsActivity.class, "WORKSHOP_DIAGNOSTICS_MODUL_ENABLED", module);
				break;
			case FUELING:
				addBtt(buttons, R.string.fuel_and_pay, R.drawable.ic_gas_station, FuelAndPayActivity.class, "FUEL_AND_PAY_MODUL_ENABLED", module);
				break;
			case REMOTE_MAINTENANCE:
				// No break follows, so control falls into default, which only breaks.
				addBtt(buttons, R.string.remote_maintenance_as_word, R.drawable.ic_remote_maintenance, RemoteMaintenanceActivity.class, "REMOTE_MAINTENANCE_BUTTON_ENABLED", module);
			default:
				break;
		}
	}
}
