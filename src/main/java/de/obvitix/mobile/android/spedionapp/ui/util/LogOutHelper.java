/*
 * Logs a driver out by clearing login preferences, cancelling notifications and sending logout
 * messages. One overload publishes process bundles through an IBundlePublisher. The other sends
 * messages straight through IMainProcessingLogic and cancels notifications through a worker. In
 * the publisher version, logout runs in a fixed order: the eco cluster is closed, then co-drivers
 * are logged off and cleared, then the logoff action and webservice logout are sent. After that,
 * alarms are stored per driver and emptied, and the manual logoff time is recorded. Vehicle and
 * driver data are read from preferences throughout, so they must still be present when logout
 * starts.
 */
package de.obvitix.mobile.android.spedionapp.ui.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.CookieManager;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.alarmclock.AlarmDefinition;
import de.obvitix.mobile.android.spedionapp.model.alarmclock.MultiUserAlarmDefinition;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ActionChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DriverLogoutProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.FinishCurrentEcoClusterProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NotificationCancelProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.VehicleAndDriverLogoutProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.CoDrivers;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.login.LogOutReason;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.action.statemachine.ActionManager;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.notification.INotificationCancellationWorker;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.IOException;

public class LogOutHelper {

	/**
	 * Marks the session signed out and drops the message draft. The administrator entries are
	 * cleared only when the last login was a single-tour login.
	 */
	private static void changePrefsForLogout(ContextWrapper context, IBundlePublisher main) {
		LogEx.v("LogIn: + LogOut");
		PrefsHelper.savePref(context, "SIGNEDIN", "false");
		PrefsHelper.savePref(context, "LOG_OFF_VIA_SUPPORT_COMMAND_PENDING", "false");
		PrefsHelper.savePref(context, "MESSAGE_DRAFT", "");
		if (PrefsHelper.loadBooleanPref(context, "WAS_LAST_LOGIN_WITH_SINGLE_TOUR_LOGIN")) {
			PrefsHelper.savePref(context, "ADMINISTRATOR", "");
			PrefsHelper.savePref(context, "ADMINISTRATOR_REGISTERED", "");
		}

		//Cancel arrived notifications
		NotificationCancelProcessBundle notificationCancelProcessBundle = new NotificationCancelProcessBundle(R.id.notification_incoming_tour_id);
		// Each of the three incoming-notification ids gets its own cancel bundle.
		main.sendProcessBundle(notificationCancelProcessBundle.buildBundle());

		notificationCancelProcessBundle = new NotificationCancelProcessBundle(R.id.notification_incoming_tour_update_id);
		main.sendProcessBundle(notificationCancelProcessBundle.buildBundle());

		notificationCancelProcessBundle = new NotificationCancelProcessBundle(R.id.notification_incoming_msg_id);
		main.sendProcessBundle(notificationCancelProcessBundle.buildBundle());
	}

	/**
	 * Removes only the stored driver; the vehicle is left in place.
	 */
	public static void deleteDriver(ContextWrapper context) {
		Driver.removeFromPreference(context);
	}

	/**
	 * The vehicle is removed only when vehicle changes are not restricted to an administrator; see
	 * userCanChangeVehicle.
	 */
	public static void deleteDriverAndVehicle(Context context) {
		Driver.removeFromPreference(context);
		if (userCanChangeVehicle(context)) {
			Vehicle.removeFromPreference(context);
		}
	}


	private static Action getLogOffAction(ContextWrapper context) {
		// Returns null when no static logoff definition exists; setLogOffAction then sends
		// nothing.
		ActionDefinition logOffActionDef = ActionDefinitionBuilder.getInstance(context).getStaticActionDefinition(StaticActionDefinitionTypes.Abmelden);
		return logOffActionDef != null ? logOffActionDef.getAction(context) : null;
	}


	public static void logout(ContextWrapper context, IBundlePublisher main, LogOutReason logOutReason) {
		LogEx.v("LogOut is called");

		// Runs first, while the vehicle is still in preferences; without a stored vehicle no
		// eco-cluster bundle is sent.
		resetEcoCluster(context, main);

		changePrefsForLogout(context, main);
		// Must follow changePrefsForLogout and precede the driver logout, so every co-driver is
		// logged off and the stored list is empty before the main driver's logout goes out.
		sendCoDriverLogOffMsgs(context, main, logOutReason);

		LogEx.v("LogOut is called - 1");
		setLogOffAction(context, main, logOutReason);
		LogEx.v("LogOut is called - 2");
		// Only copies the current vehicle to the last-vehicle slot; the current vehicle itself is
		// not removed here.
		saveLastVehicle(context);
		sendLogOffToWebservice(context, main);
		stopUserAlarms(context);

		// Records the time only for logouts from the user interface.
		setUserLogoffTime(context, logOutReason);

		if (PrefsHelper.loadBooleanPref(context, "WEBSITE_DELETE_COOKIES_ON_LOGOUT")) {
			removeAllCookiesFromWebView();
		}
		LogEx.v("LogOut is called finsih");
	}

	private static void removeAllCookiesFromWebView() {
		try {
			// Passing null means no callback is told when removal finishes. Any exception is
			// logged, so a cookie failure cannot abort the logout.
			CookieManager.getInstance().removeAllCookies(null);
		} catch (Exception e) {
			LogEx.e("Error while trying to delete Cookies: ", e);
		}
	}

	private static void resetEcoCluster(ContextWrapper context, IBundlePublisher main) {
		Vehicle vehicle = Vehicle.loadFromPreference(context);
		if (vehicle != null) {
			FinishCurrentEcoClusterProcessBundle finishCurrentEcoClusterProcessBundle = new FinishCurrentEcoClusterProcessBundle(Integer.valueOf(vehicle.Id));
			main.sendProcessBundle(finishCurrentEcoClusterProcessBundle.buildBundle());
		}
	}

	private static void saveLastVehicle(ContextWrapper context) {
		Vehicle vehicle = Vehicle.loadFromPreference(context);
		if (vehicle != null) {
			LogEx.v("SaveLastVehicle");
			vehicle.saveAsLastVehicle(context);
		}
	}

	private static void sendCoDriverLogOffMsgs(ContextWrapper context, IBundlePublisher main, LogOutReason logOutReason) {
		CoDrivers currentCoDrivers = CoDrivers.loadFromPreference(context);
		// A null or empty co-driver list sends nothing and leaves the stored list untouched.
		if (currentCoDrivers != null && currentCoDrivers.count() > 0) {
			for (Driver driver : currentCoDrivers.getAll()) {
				// send CoDriverLogOff for every co-driver
				Action coDriverLogOffAction = ActionDefinitionBuilder.getAction(StaticActionDefinitionTypes.CoDriverLogoff, context);
				if (coDriverLogOffAction != null) {
					coDriverLogOffAction.changedCoDriverId = driver.Id;
					coDriverLogOffAction.setLogOutReason(logOutReason);
					// An IOException while building one bundle is logged, and the loop goes on
					// with the next co-driver; that co-driver is still removed afterwards.
					try {
						SendProcessBundle sendProcessBundle = new SendProcessBundle(coDriverLogOffAction);
						main.sendProcessBundle(sendProcessBundle.buildBundle());
					} catch (IOException e) {
						e.printStackTrace();
						LogEx.e("Exception: ", e);
					}
				}
			}
			// The list is emptied and saved even if some sends failed, so no co-driver remains
			// after logout.
			currentCoDrivers.removeAll();
			currentCoDrivers.saveAsPreference(context);
		}
	}

	private static void sendLogOffToWebservice(ContextWrapper context, IBundlePublisher main) {
		// Chooses a combined vehicle-and-driver logout only when the driver may change vehicles;
		// otherwise only the driver is logged out.
		if (userCanChangeVehicle(context)) {
			main.sendProcessBundle(new VehicleAndDriverLogoutProcessBundle().buildBundle());
		} else {
			main.sendProcessBundle(new DriverLogoutProcessBundle().buildBundle());
		}
	}

	private static void setLogOffAction(ContextWrapper context, IBundlePublisher main, LogOutReason logOutReason) {
		ActionChangeProcessBundle actionChangeProcessBundle = new ActionChangeProcessBundle();
		try {
			Action action = getLogOffAction(context);
			// With no logoff definition nothing is published.
			if (action == null) {
				return;
			}
			action.setLogOutReason(logOutReason);
			action.setImei(DeviceInfoHelper.getUniqueDeviceID(context));
			actionChangeProcessBundle.putAction(action);
		} catch (IOException e) {
			LogEx.e("Exception:", e);
		}
		main.sendProcessBundle(actionChangeProcessBundle.buildBundle());
	}

	private static void setUserLogoffTime(ContextWrapper context, LogOutReason logOutReason) {
		if (logOutReason == LogOutReason.USER_INTERFACE) {
			// Stores the current time as epoch milliseconds in string form.
			PrefsHelper.savePref(context, "LAST_MANUAL_LOGOFF_TIME", String.valueOf(DateUtilities.getActDateTime().getTime()));
		}
	}

	private static void stopUserAlarms(ContextWrapper context) {
		AlarmDefinition alarms = AlarmDefinition.loadFromPreference(context);
		// Releases the active alarms before anything is saved or cleared.
		alarms.releaseAll(context);

		MultiUserAlarmDefinition multiUserAlarmDefinition = MultiUserAlarmDefinition.loadFromPreference(context);
		Driver currentDriver = Driver.loadFromPreference(context);
		if (currentDriver != null) {
			// Keeps the logging-out driver's alarms in the multi-user store, saved to preferences
			// before the shared list is emptied below; without a stored driver they are not kept.
			multiUserAlarmDefinition.setAlarmDefintionForDriver(currentDriver, alarms);
			multiUserAlarmDefinition.saveAsPreference(context);
		}
		alarms.removeAll();
		alarms.saveAsPreference(context);
	}

	private static boolean userCanChangeVehicle(Context context) {
		// Boolean.parseBoolean is true only for "true", ignoring case. A missing preference or any
		// other text therefore yields false, and the method returns true: the driver may change
		// vehicles.
		String scenario = PrefsHelper.loadPref(context, "VEHICLE_CHANGE_ONLY_BY_ADMINISTRATOR");
		return !Boolean.parseBoolean(scenario);
	}

	public static void writeLog(String text) {
		// Appends to a fixed file named "LogOutLog.txt".
		LogFileWriter.writeLargeLog(text, "LogOutLog" + ".txt");
	}

	private static void sendLogOffToWebservice(ContextWrapper context, IMainProcessingLogic main) {
		if (userCanChangeVehicle(context)) {
			// Variant for the direct-messaging overload: sends the raw messages through
			// IMainProcessingLogic instead of publishing bundles.
			main.send(new VehicleAndDriverLogoutProcessBundle().getMsg());
		} else {
			main.send(new DriverLogoutProcessBundle().getMsg());
		}
	}

	private static void sendCoDriverLogOffMsgs(ContextWrapper context, IMainProcessingLogic main, LogOutReason logOutReason) {
		CoDrivers currentCoDrivers = CoDrivers.loadFromPreference(context);
		if (currentCoDrivers != null && currentCoDrivers.count() > 0) {
			for (Driver driver : currentCoDrivers.getAll()) {
				// send CoDriverLogOff for every co-driver
				Action coDriverLogOffAction = ActionDefinitionBuilder.getAction(StaticActionDefinitionTypes.CoDriverLogoff, context);
				// A missing CoDriverLogoff definition skips that co-driver, but the list is still
				// cleared afterwards.
				if (coDriverLogOffAction == null) {
					continue;
				}
				coDriverLogOffAction.changedCoDriverId = driver.Id;
				coDriverLogOffAction.setLogOutReason(logOutReason);
				main.send(coDriverLogOffAction);
			}
			currentCoDrivers.removeAll();
			currentCoDrivers.saveAsPreference(context);
		}
	}

	/**
	 * A shorter sequence than the publisher overload: only the eco-cluster reset goes through the
	 * publisher. No logoff action is sent, no manual logoff time is stored and no cookies are
	 * removed.
	 */
	public static void logout(ContextWrapper context, IMainProcessingLogic main, INotificationCancellationWorker notificationCancellationWorker, ActionManager actionManager, LogOutReason logOutReason, IBundlePublisher publisher) {
		resetEcoCluster(context, publisher);
		LogEx.v("Log Out is called");
		changePrefsForLogout(context, notificationCancellationWorker);
		sendCoDriverLogOffMsgs(context, main, logOutReason);
		saveLastVehicle(context);
		sendLogOffToWebservice(context, main);
		stopUserAlarms(context);

	}

	/**
	 * Unlike the publisher version, this one leaves the support-command flag and the administrator
	 * entries unchanged.
	 */
	private static void changePrefsForLogout(ContextWrapper context, INotificationCancellationWorker cancelWorker) {
		LogEx.v("LogIn: + LogOut");
		PrefsHelper.savePref(context, "SIGNEDIN", "false");
		PrefsHelper.savePref(context, "MESSAGE_DRAFT", "");


		//Cancel arrived notifications
		cancelWorker.cancelById(R.id.notification_incoming_tour_id);
		cancelWorker.cancelById(R.id.notification_incoming_tour_update_id);
		cancelWorker.cancelById(R.id.notification_incoming_msg_id);
	}


}
