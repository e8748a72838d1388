/*
 * Keeps the most recent accepted GPS fix, stores it in a file and hands it to registered
 * listeners. start() reads the thresholds from prefs, restores the stored fix and starts a looper
 * thread that registers the platform location listener. Each incoming fix is checked by
 * isBetterLocation; an accepted fix goes through changeLocation. After every fix,
 * checkUpdateIntervall works out the poll interval from the power source, the adaptive pref and
 * recent movement, and asks the looper thread through its handler to register again when the
 * interval has changed. Fields are shared without locking between the looper thread, timer
 * callbacks and outside callers, and stop() quits the looper and clears the thresholds.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.device.battery.BatteryInfo;
import de.obvitix.mobile.android.spedionapp.service.device.battery.BatteryInfoHelper;
import de.obvitix.mobile.android.spedionapp.service.device.battery.IPowerSourceChangeListener;
import de.obvitix.mobile.android.spedionapp.service.device.gps.filter.GpsFilterAlgorithmFactory;
import de.obvitix.mobile.android.spedionapp.service.device.gps.filter.IGpsFilterAlgorithm;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.IPrefChangeListener;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsChangeManager;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.timeout.SeparateThreadTimeoutHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.CustomAlertDialogBuilder;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.fms.model.IGps;
import de.obvitix.mobile.fms.model.ILocation;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GpsPositionCache implements IServiceWorker, IGps {

	/**
	 * Distance in meters between the last two accepted fixes above which the adaptive logic treats
	 * the vehicle as moving, whatever speed is reported.
	 */
	private static final int MIN_REQUIRED_ADAPTIVE_DISTANCE = 100;
	/**
	 * 3 * 60 * 60 * 1000 = 10,800,000 ms, which fits in an int; a stored fix whose duration from
	 * now is below the negative of this is replaced without any further checks.
	 */
	private static final int MAX_TIME_IN_FUTURE_FOR_LAST_LOCATION = 3 * 60 * 60 * 1000;// 3
																						// hours

	private static final int DEFAULT_UPDATE_INTERVALL = 1 * 60 * 1000 + 1;

	/**
	 * Lazily created shared instance returned by getInstance().
	 */
	private static GpsPositionCache instance = null;
	/**
	 * Bound to the LocationUpdateThread looper once that thread runs; any message it receives
	 * makes the thread register the location listener again with a freshly calculated interval.
	 */
	private Handler intervallChangeHandler = null;
	/**
	 * Latest accepted fix; it moves into prevLocation whenever a new fix is accepted.
	 */
	private SerializableLocation lastLocation = null;
	/**
	 * Fix accepted before lastLocation, used only for the 100 m movement check in the adaptive
	 * interval.
	 */
	private SerializableLocation prevLocation = null;
	private LocationManager locationManager = null;
	/**
	 * Interval currently requested from the platform, in ms; it stays null until the looper thread
	 * has made its first registration, which checkUpdateIntervall relies on.
	 */
	private Long postionUpdateIntervall = null;
	private LocationUpdateThread locationUpdateThread = null;
	/**
	 * Copy-on-write, so that notifyLocationListeners can iterate while other threads register or
	 * unregister listeners.
	 */
	private final List<ILocationListener> locationListeners = new CopyOnWriteArrayList<ILocationListener>();

	/**
	 * Poll intervals are kept as pref strings and parsed only in calcUpdateIntervall, so a bad
	 * value falls back to the default there.
	 */
	private String gpsPollIntervallOnPower = null;
	private String gpsPollIntervallOnBattery = null;
	private String gpsPollIntervallOnBatteryAndDriving = null;
	/**
	 * Standstill duration in ms after which the adaptive logic switches to the longer battery
	 * interval; kept when the pref cannot be parsed.
	 */
	private long gpsPollAdaptiveFallbackTime = 60000;
	/**
	 * Speed threshold compared with lastLocation.speed; at or above it (with good accuracy) the
	 * short driving interval is chosen.
	 */
	private int gpsPollAdaptiveRequiredSpeed = 3;
	/**
	 * Moment at which a standstill (speed below 0.1) was first seen; null while no standstill is
	 * recorded.
	 */
	private Date zeroSpeedTimestamp = null;

	private LocationListenerImpl locationListener = null;
	/**
	 * Cached once from prefs; start() resets it to null so that a restart reads it again, but pref
	 * changes do not refresh it.
	 */
	private Boolean isAdaptiveGPSIntervallEnabled = null;

	private DataProcessingService dataProcessingService = null;
	/**
	 * Optional plausibility filter from the factory; it is skipped when null.
	 */
	private IGpsFilterAlgorithm gpsPositionFilterAlgorithm = null;
	/**
	 * Number of remaining messages that writeLog writes to the log file; it counts down with each
	 * message written.
	 */
	private long gpsLogCounter = 0;
	/**
	 * Timeout in ms after which a nonzero speed on a fix that has not been updated is set to 0;
	 * this and the following thresholds are cleared by stop() so that loadPollIntervalls reloads
	 * them.
	 */
	private Long gpsSpeedTimeout = null;
	private Long timespanIndependentOfAccuracy = null;
	private Long timespanIndependentOfGPSFilter = null;
	private Long timespanTooOld = null;
	private Integer minRequiredAccuracy = null;
	/**
	 * Runs gpsSpeedResetRunnable on its own thread after gpsSpeedTimeout, restarted by each
	 * changeLocation.
	 */
	private SeparateThreadTimeoutHelper gpsSpeedResetHelper = null;

	/**
	 * Last status fetched in updateStatus; passed back in so the platform can refill the same
	 * object.
	 */
	private GpsStatus gpsStatus = null;

	/**
	 * Set after a disabled warning has been sent, so an enabled warning is sent only after a
	 * preceding disabled warning.
	 */
	protected boolean GpsStatus_Stopped = false;

	/**
	 * Optional suffix appended to the stored file name, read once in start().
	 */
	private String storedLocationSuffix = null;
	public static final String STOREDLOCATION = "StoredLocation";

	/**
	 * Fires when no fix has arrived for gpsSpeedTimeout: a last fix that still reports movement
	 * and is older than the timeout gets speed 0 and is published again, e.g. a fix at speed 20
	 * with no follow-up for 61 s and a 60000 ms timeout.
	 */
	private final Runnable gpsSpeedResetRunnable = new Runnable() {
		@Override
		public void run() {
			if ((lastLocation != null) && (lastLocation.speed > 0) && (DateUtilities.getDurationFromNowAsLong(lastLocation.timeStamp) > gpsSpeedTimeout)) {
				lastLocation.speed = 0;
				// Goes through changeLocation so that the zero speed is saved, sent to listeners
				// and the timer is restarted; prevLocation then refers to the same object.
				changeLocation(lastLocation);
			}
		}
	};

	private final IPrefChangeListener prefChangeListener = new IPrefChangeListener() {

		@Override
		public void onPrefChange(final String pref, final String value) {
			// Only the logging counter is handled on its own; either poll interval key leads to a
			// full reload of all thresholds, and the new interval takes effect at the next
			// checkUpdateIntervall.
			if (pref.equals("GPS_LOGGING_COUNTER")) {
				gpsLogCounter = PrefsHelper.loadLongPref(DataProcessingService.getDataprocessingContextWrapper(), "GPS_LOGGING_COUNTER", 0L);
				writeLog("GPSLogCounter changed");
			} else {
				reloadPollIntervalls();
			}
		}

	};

	private final GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
		// called with lots of info
		@Override
		public void onGpsStatusChanged(final int event) {

			if (dataProcessingService != null) {
				// A stop event while the provider is switched off sends a disabled warning through
				// the main processing logic.
				if ((event == GpsStatus.GPS_EVENT_STOPPED) && (!isEnabledByUser())) {

					// Action
					final Action action = ActionDefinitionBuilder.getAction(StaticActionDefinitionTypes.GpsDisabledWarning, dataProcessingService.getContext());
					dataProcessingService.getMainProcessingLogic().send(action);
					GpsStatus_Stopped = true;
				} else if ((event == GpsStatus.GPS_EVENT_STARTED) && isEnabledByUser()) {
					if (GpsStatus_Stopped) {

						// Action
						final Action action = ActionDefinitionBuilder.getAction(StaticActionDefinitionTypes.GpsEnabledWarning, dataProcessingService.getContext());
						dataProcessingService.getMainProcessingLogic().send(action);
						GpsStatus_Stopped = false;
					}
				}
			}

			// The status is refreshed on the looper thread; the handler exists only after
			// LocationUpdateThread has started running.
			GpsPositionCache.this.intervallChangeHandler.post(new Runnable() {
				@Override
				public void run() {

					updateStatus();
				}
			});

		}
	};

	/**
	 * A change between charger and battery can change the interval, so it is recalculated without
	 * waiting for the next fix.
	 */
	private final IPowerSourceChangeListener powerSourceChangeListener = new IPowerSourceChangeListener() {

		@Override
		public void onPowerSourceChanged(final BatteryInfo info) {

			// Necessary, cause if switching from power to battery changes the interval we need it here.
			LogEx.v("powerSourceChanged - CheckUpdateIntervall");
			checkUpdateIntervall();

		}
	};

	/**
	 * Gives the location listener a thread with a looper: requestLocationUpdates without a looper
	 * argument delivers callbacks on the calling thread's looper, so all fixes and interval
	 * changes are handled here.
	 */
	private final class LocationUpdateThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			// Created after Looper.prepare so that it binds to this thread; the message content is
			// ignored.
			intervallChangeHandler = new Handler() {
				@Override
				public void handleMessage(final Message msg) {

					setUpGpsPostionListener(calcUpdateIntervall());
				}
			};

			setUpGpsPostionListener(calcUpdateIntervall());
			// Blocks until stopLocationUpdates quits this looper.
			Looper.loop();

		}
	}

	private class LocationListenerImpl implements LocationListener {

		@Override
		public void onLocationChanged(final Location location) {

			final SerializableLocation newLocation = new SerializableLocation(location);
			// Compares the new fix with lastLocation; rejected fixes are dropped without being
			// stored or sent out.
			if (isBetterLocation(newLocation, lastLocation)) {
				writeLog("better location found - use it");
				changeLocation(newLocation);
			}

			// Runs for every fix, accepted or not, because movement and standstill time change the
			// adaptive interval.
			checkUpdateIntervall();
		}

		@Override
		public void onProviderDisabled(final String provider) {
			// n.a.
		}

		@Override
		public void onProviderEnabled(final String provider) {
			// n.a.
		}

		@Override
		public void onStatusChanged(final String provider, final int status, final Bundle extras) {
			// n.a.
		}

	}

	/**
	 * Shows a dialog that cannot be cancelled only when the GPS provider is off; "yes" opens the
	 * system location settings and "no" just closes the dialog.
	 */
	public static void buildAlertMessageNoGps(final Context context) {
		final LocationManager locMan = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		final boolean gpsEnabled = locMan.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (!gpsEnabled) {
			final AlertDialog.Builder builder = new CustomAlertDialogBuilder(context);
			builder.setMessage(CompanyBrandingHelper.replaceAppName(new ContextWrapper(context), R.string.lbl_gps_alert_dialog)).setCancelable(false)
					.setPositiveButton(context.getString(R.string.lbl_yes), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int id) {
							final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							context.startActivity(intent);
						}
					}).setNegativeButton(context.getString(R.string.lbl_no), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int id) {
							dialog.cancel();
						}
					});
			final AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Returns the adaptive interval as a pref string: "0" when there is no last fix, and "9999"
	 * when something throws, for example an unset accuracy threshold being unboxed.
	 */
	private String calcAdaptiveUpdateIntervall() {

		String retValue = "0";

		try {
			if (lastLocation != null) {
				// Driving fast enough with good accuracy skips to the else branch and picks the
				// driving interval; slow or inaccurate fixes go through the movement and
				// standstill checks below.
				if (lastLocation.speed < gpsPollAdaptiveRequiredSpeed || lastLocation.accuracy > minRequiredAccuracy) {
					// check location has really moved - if yes take the smallest interval
					if (prevLocation != null && lastLocation.distanceBetweenInMeter(prevLocation) > MIN_REQUIRED_ADAPTIVE_DISTANCE) {
						retValue = gpsPollIntervallOnBatteryAndDriving;
						zeroSpeedTimestamp = null;
					} else {
						// Below 0.1 counts as standing; hasSpeedTimestamp() is true when no
						// standstill is recorded yet, so the first standing fix starts the timer
						// at now.
						if (lastLocation.speed < 0.1) {
							if (this.hasSpeedTimestamp()) {
								zeroSpeedTimestamp = DateUtilities.getActDateTime();
							}

							// Actually car was not driving, check if use smaller or use larger intervall
							if (DateUtilities.getDurationFromNowAsLong(zeroSpeedTimestamp) > gpsPollAdaptiveFallbackTime) {
								retValue = gpsPollIntervallOnBattery;
							} else {
								retValue = gpsPollIntervallOnBatteryAndDriving;
							}
						} else {

							// keep the small interval as long as no standstill has been recorded
							if (this.hasSpeedTimestamp()) {
								retValue = gpsPollIntervallOnBatteryAndDriving;
							} else {
								retValue = gpsPollIntervallOnBattery;
							}
						}
					}
				} else {
					retValue = gpsPollIntervallOnBatteryAndDriving;
					zeroSpeedTimestamp = null;
				}
			}
		} catch (final Exception e) {
			LogEx.e("Exception: ", e);
			retValue = "9999";
		}

		return retValue;
	}

	/**
	 * Priority is charger interval, then adaptive interval, then battery interval; if parsing
	 * fails (a missing pref makes parseLong throw), the 60001 ms default is used.
	 */
	private Long calcUpdateIntervall() {
		long retValue = DEFAULT_UPDATE_INTERVALL;

		// Reloads the thresholds when stop() or a first call has left any of them null.
		loadPollIntervalls();

		String pollInterval = null;
		if (isDevicePluggedToPowerSource()) {
			pollInterval = gpsPollIntervallOnPower;
		} else if (isAdaptiveGPSIntervallEnabled()) {
			pollInterval = calcAdaptiveUpdateIntervall();

		} else {
			pollInterval = gpsPollIntervallOnBattery;
		}

		try {
			retValue = Long.parseLong(pollInterval);
		} catch (final Exception e) {
			LogEx.e("Exception: ", e);
		}

		return retValue;
	}

	/**
	 * The order matters: the fix is shifted into prevLocation, then stored to file before
	 * listeners see it, and the stale-speed timer is restarted only once it exists after start().
	 */
	private void changeLocation(final SerializableLocation newLocation) {
		prevLocation = lastLocation;
		lastLocation = newLocation;
		saveLastPosition(newLocation);
		notifyLocationListeners(newLocation);
		if (gpsSpeedResetHelper != null && gpsSpeedTimeout != null) {
			gpsSpeedResetHelper.stopLastAndSetNewTimeout(gpsSpeedTimeout, gpsSpeedResetRunnable);
		}
	}

	private void changeUpdateIntervall() {
		// Hands the re-registration to the looper thread instead of registering from the calling
		// thread.
		intervallChangeHandler.sendEmptyMessage(0);
	}

	private void checkUpdateIntervall() {
		final Long comparisonIntervall = calcUpdateIntervall();
		// Requires postionUpdateIntervall to be set by the looper thread's first registration;
		// equal values cause no re-registration.
		if (!postionUpdateIntervall.equals(comparisonIntervall)) {
			changeUpdateIntervall();
		}
	}

	private boolean isAdaptiveGPSIntervallEnabled() {

		if (isAdaptiveGPSIntervallEnabled == null) {
			isAdaptiveGPSIntervallEnabled = PrefsHelper.loadBooleanPref(DataProcessingService.getDataprocessingContextWrapper(), "GPS_POLL_ADAPTIVE_ON_BATTERY");
		}
		return isAdaptiveGPSIntervallEnabled;
	}

	private boolean isDevicePluggedToPowerSource() {
		final BatteryInfoHelper bh = BatteryInfoHelper.getInstance(DataProcessingService.getDataprocessingContextWrapper());

		// Reads the current battery info each time, so the charger state is always fresh.
		return bh.getInfo().isPluggedToPowerSource;
	}

	public static boolean isGpsEnabled(final Context context) {
		final LocationManager locMan = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locMan.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized GpsPositionCache getInstance() {

		if (instance == null) {
			instance = new GpsPositionCache();
		}

		return instance;
	}

	/**
	 * Generic so that the caller's assignment type decides the result type; a stored object of
	 * another type would fail at the assignment.
	 */
	private <T> T load(final String fileName) {
		return GenericJavaObjectSerializer.load(fileName, DataProcessingService.getDataprocessingContextWrapper());
	}

	private void loadGpsSpeedTimeout() {
		gpsSpeedTimeout = PrefsHelper.loadLongPref(dataProcessingService, "GPS_SPEED_TIMEOUT", 60000L);
	}

	private void loadLastPosition() {
		// Both fields start with the same stored fix, so the first movement check compares against
		// it.
		lastLocation = load(getStoredLocationFileName());
		prevLocation = lastLocation;
		if (lastLocation != null) {
			LogEx.i("GPS Last Pos wurde aus Prefs geladen. " + getStoredLocationFileName());
		} else {
			LogEx.i("GPS Last Pos wurde aus nicht aus Prefs geladen. " + getStoredLocationFileName());
		}
	}

	private void loadMinRequiredGPSAccuracyInMeter() {
		// No default is given here, unlike the timespans.
		minRequiredAccuracy = PrefsHelper.loadIntPref(dataProcessingService, "GPS_MIN_REQUIRED_ACCURACY_IN_METER");
	}

	private void loadMinTimespanTooOldToUse() {
		timespanTooOld = PrefsHelper.loadLongPref(dataProcessingService, "GPS_MIN_TIMESPAN_TOO_OLD_TO_USE", 60000L);
	}

	private void loadMinTimespanUseNewerPositionIndependentOfAccuracyDelta() {
		timespanIndependentOfAccuracy = PrefsHelper.loadLongPref(dataProcessingService, "GPS_MIN_TIMESPAN_USE_NEWER_POSITION_INDEPENDENT_OF_ACCURACY_DELTA",
				60000L);
	}

	private void loadMinTimespanUseNewerPositionIndependentOfGPSFilter() {
		timespanIndependentOfGPSFilter = PrefsHelper.loadLongPref(dataProcessingService, "GPS_MIN_TIMESPAN_USE_NEWER_POSITION_INDEPENDENT_OF_GPS_FILTER",
				60000L * 5);
	}

	private void loadPollIntervalls() {

		// Any null value triggers a full reload, which is what happens after stop() clears the
		// timespans.
		if (gpsPollIntervallOnPower == null || gpsPollIntervallOnBattery == null || gpsPollIntervallOnBatteryAndDriving == null || gpsSpeedTimeout == null
				|| timespanIndependentOfAccuracy == null || timespanIndependentOfGPSFilter == null || timespanTooOld == null || minRequiredAccuracy == null) {
			reloadPollIntervalls();
		}
	}

	private void registerPrefsChangeListeners() {

		PrefsChangeManager.getInstance().registerListener("GPS_POLL_INTERVAL_ON_BATTERY", prefChangeListener);
		PrefsChangeManager.getInstance().registerListener("GPS_POLL_INTERVAL_ON_POWER", prefChangeListener);
		PrefsChangeManager.getInstance().registerListener("GPS_LOGGING_COUNTER", prefChangeListener);

	}

	/**
	 * Overwrites all poll strings and thresholds from prefs on every call, so a pref change
	 * replaces values read earlier.
	 */
	private void reloadPollIntervalls() {

		// reset PollIntervalls
		gpsPollIntervallOnPower = PrefsHelper.loadPref(DataProcessingService.getDataprocessingContextWrapper(), "GPS_POLL_INTERVAL_ON_POWER");
		gpsPollIntervallOnBattery = PrefsHelper.loadPref(DataProcessingService.getDataprocessingContextWrapper(), "GPS_POLL_INTERVAL_ON_BATTERY");
		gpsPollIntervallOnBatteryAndDriving = PrefsHelper.loadPref(DataProcessingService.getDataprocessingContextWrapper(),
				"GPS_POLL_ADAPTIVE_INTERVAL_ON_BATTERY");

		// Reads with dataProcessingService as the context, unlike the poll strings, which use the
		// static context wrapper.
		loadGpsSpeedTimeout();
		loadMinTimespanUseNewerPositionIndependentOfAccuracyDelta();
		loadMinTimespanUseNewerPositionIndependentOfGPSFilter();
		loadMinTimespanTooOldToUse();
		loadMinRequiredGPSAccuracyInMeter();

		// Both values share one try block, so a bad fallback time also leaves the speed threshold
		// at its earlier value.
		try {
			gpsPollAdaptiveFallbackTime = Long.parseLong(PrefsHelper.loadPref(DataProcessingService.getDataprocessingContextWrapper(),
					"GPS_POLL_ADAPTIVE_FALLBACK_ON_BATTERY"));
			gpsPollAdaptiveRequiredSpeed = Integer.parseInt(PrefsHelper.loadPref(DataProcessingService.getDataprocessingContextWrapper(),
					"GPS_POLL_ADAPTIVE_ON_BATTERY_SPEED"));
		} catch (final Exception e) {
			LogEx.e("Exception: ", e);
		}
	}

	/**
	 * Save errors are logged and never thrown; on the device type that ExtendedObvitixApplication
	 * checks, a permission-denied write deletes the stored file instead.
	 */
	private void save(final String fileName, final SerializableLocation pos) {
		try {
			GenericJavaObjectSerializer.saveThatThrowsException(fileName, pos, DataProcessingService.getDataprocessingContextWrapper());
		} catch (Exception e) {
			if (e.getMessage() != null && e.getMessage().contains("open failed: EACCES (Permission denied)") && ExtendedObvitixApplication.isTomTomDevice()) {
				// On TomTom devices a denied write access is handled by deleting the stored file
				try {
					LogEx.e("Try to reset GpsPositionCache!");
					FileHelper.deleteFileOnSD(FileHelper.getFileOnInternalStorage(fileName));
					LogEx.e("Reset of GpsPositionCache done!");
				} catch (Exception e1) {
					LogEx.e("Failed to reset GpsPositionCache", e1);
				}
			} else {
				LogEx.e("Failed to save GPS position in storage.", e);
			}
		}
	}

	private void saveLastPosition(final SerializableLocation pos) {
		save(getStoredLocationFileName(), pos);
	}

	/**
	 * Removing the listener before requesting again keeps only one registration active;
	 * minDistance is 0, so only the time interval limits updates.
	 */
	private void setUpGpsPostionListener(final Long pollIntervall) {
		LogEx.v("Change GPS Update Intervall to " + pollIntervall);
		postionUpdateIntervall = pollIntervall;

		locationManager.removeUpdates(locationListener);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, pollIntervall, 0, locationListener);
	}

	private void unregisterPrefsChangeListeners() {
		PrefsChangeManager.getInstance().unregisterListener("GPS_POLL_INTERVAL_ON_BATTERY", prefChangeListener);
		PrefsChangeManager.getInstance().unregisterListener("GPS_POLL_INTERVAL_ON_POWER", prefChangeListener);
		PrefsChangeManager.getInstance().unregisterListener("GPS_LOGGING_COUNTER", prefChangeListener);

	}

	/**
	 * Runs on the looper thread, after every status event.
	 */
	private void updateStatus() {

		gpsStatus = locationManager.getGpsStatus(gpsStatus);
	}

	/**
	 * Logs only while the counter is positive, e.g. a counter of 3 logs the next three messages
	 * with suffixes (3), (2) and (1), and then stops.
	 */
	private void writeLog(String message) {
		if (gpsLogCounter > 0) {
			message += " - (" + gpsLogCounter + ")";
			LogFileWriter.writeExtraLargeLog(message, "/Logs/", "GpsLog.txt");
			LogEx.v(message);
			--gpsLogCounter;
		}
	}

	public void notifyLocationListeners(final SerializableLocation pos) {
		for (final ILocationListener listener : locationListeners) {
			// Each listener's exception is caught and logged, so one failing listener does not
			// stop delivery to the rest.
			try {
				listener.onLocationChange(pos);
			} catch (final Exception e) {
				LogEx.e("Error at location processing by listener", e);
			}
		}
	}

	public void registerLocationListener(final ILocationListener listener) {
		// The contains check keeps a listener from being registered twice and notified twice.
		if (!locationListeners.contains(listener)) {
			locationListeners.add(listener);
		}
	}

	/**
	 * Sends the platform GPS extra commands that delete aiding data and force new XTRA and time
	 * injection; it needs setDataProcessingService to have been called, and errors are only
	 * logged.
	 */
	public void resetAGPSCache() {

		LogEx.e("Reset A-GPS Cache - Start");
		try {
			final LocationManager locationManager = (LocationManager) dataProcessingService.getSystemService(Context.LOCATION_SERVICE);

			// Ask the GPS to clear its cache
			locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "delete_aiding_data", null);
			
			final Bundle bundle = new Bundle();
			locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_xtra_injection", bundle);
			locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_time_injection", bundle);

			LogEx.e("Reset A-GPS Cache - Done");
		} catch (Exception e) {
			LogEx.e("Reset A-GPS Cache - Exception", e);
		}
	}

	public void resetPosition() {
		// prevLocation is kept; the cleared value goes through the same file save path as accepted
		// fixes.
		lastLocation = null;
		saveLastPosition(lastLocation);
	}

	@Override
	public void start() {

		// The suffix must be read before loadLastPosition, because the file name depends on it.
		storedLocationSuffix = PrefsHelper.loadPref(DataProcessingService.getDataprocessingContextWrapper(), "GPS_STORE_LOCATION_SUFFIX");

		registerPrefsChangeListeners();

		isAdaptiveGPSIntervallEnabled = null;

		// Loads gpsSpeedTimeout, which the timeout helper below needs, and the thresholds, which
		// isBetterLocation needs.
		reloadPollIntervalls();
		locationManager = (LocationManager) DataProcessingService.getDataprocessingContextWrapper().getSystemService(Context.LOCATION_SERVICE);

		// Get updates from GpsStatus
		locationManager.addGpsStatusListener(gpsStatusListener);

		loadLastPosition();

		// Created before the thread starts, because the thread registers this listener right away.
		locationListener = new LocationListenerImpl();

		gpsPositionFilterAlgorithm = GpsFilterAlgorithmFactory.getMatchingAlgorithm(DataProcessingService.getDataprocessingContextWrapper());

		BatteryInfoHelper.getInstance(DataProcessingService.getDataprocessingContextWrapper()).register(powerSourceChangeListener);

		gpsSpeedResetHelper = new SeparateThreadTimeoutHelper("GpsPositionCache");
		gpsSpeedResetHelper.init();
		gpsSpeedResetHelper.setTimeout(gpsSpeedTimeout, gpsSpeedResetRunnable);

		locationUpdateThread = new LocationUpdateThread();
		// Started last so that every field the thread and its handler use is already set.
		locationUpdateThread.start();

	}

	@Override
	public void stop() {

		// Quits the looper first so that no queued interval change registers the listener again
		// after it has been removed below.
		stopLocationUpdates();
		unregisterPrefsChangeListeners();

		locationManager.removeGpsStatusListener(gpsStatusListener);

		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}

		BatteryInfoHelper.getInstance(DataProcessingService.getDataprocessingContextWrapper()).unRegister(powerSourceChangeListener);

		gpsSpeedResetHelper.destroy();
		// Clearing these makes the next calcUpdateIntervall or start reload them from prefs.
		gpsSpeedTimeout = null;
		timespanIndependentOfAccuracy = null;
		timespanIndependentOfGPSFilter = null;
		timespanTooOld = null;
		minRequiredAccuracy = null;

	}

	/**
	 * Ends Looper.loop in LocationUpdateThread and interrupts it; the handler reference stays in
	 * place.
	 */
	protected void stopLocationUpdates() {
		if (intervallChangeHandler != null) {
			final Looper myLooper = intervallChangeHandler.getLooper();

			if (myLooper != null) {
				myLooper.quit();

				if (myLooper.getThread() != null) {
					myLooper.getThread().interrupt();
				}
			}
		}
	}

	public void unregisterLocationListener(final ILocationListener listener) {
		if (locationListeners.contains(listener)) {
			locationListeners.remove(listener);
		}
	}

	@Override
	public ILocation getCurrentLocation() {

		return getLastPosition();
	}

	/**
	 * A fix without a timestamp is treated as no fix, so callers get null.
	 */
	public SerializableLocation getLastPosition() {

		SerializableLocation lastLocationToReturn = null;

		if ((lastLocation != null) && (lastLocation.timeStamp != null)) {
			lastLocationToReturn = lastLocation;
		}

		return lastLocationToReturn;
	}

	/**
	 * True only when the provider is on and the last usable fix reports a GPS fix.
	 */
	public boolean hasFix() {
		boolean hasFix = false;

		if (isEnabledByUser()) {
			if (getLastPosition() != null) {
				hasFix = getLastPosition().isLocationWithGpsFix();
			}
		} else {
			hasFix = false;
		}

		return hasFix;
	}

	/**
	 * Returns true when no standstill time is recorded.
	 */
	private boolean hasSpeedTimestamp() {
		return zeroSpeedTimestamp == null;
	}

	/**
	 * Counts every satellite in the last fetched status, and returns 0 when no status has been
	 * fetched yet or the provider is off.
	 */
	public int getNrOfAvailableSatellites() {
		if (gpsStatus == null) {
			return 0;
		}

		int nrOfAvailableSatellites = 0;
		if (isEnabledByUser()) {
			for (final GpsSatellite gpsSatellite : gpsStatus.getSatellites()) {
				++nrOfAvailableSatellites;
			}
		}
		return nrOfAvailableSatellites;
	}

	/**
	 * Any exception, such as an unset threshold being unboxed, makes the new fix accepted.
	 */
	protected boolean isBetterLocation(final SerializableLocation location, final SerializableLocation currentBestLocation) {
		try {
			writeLog("isBetterLocation - new location received: " + location);

			if (currentBestLocation == null) {
				// A new location is always better than no location
				return true;
			}

			if (location.accuracy > minRequiredAccuracy) {
				writeLog("isBetterLocation - accuracy too bad. minRequiredAccuracy: " + minRequiredAccuracy);

				// new location accuracy is too bad
				return false;
			}

			// Positive when the new fix is newer. With the defaults, 300000 ms newer skips the
			// filter, 60000 ms newer skips the accuracy check after the filter, and 60000 ms older
			// is rejected.
			final long timeDelta = location.timeStamp.getTime() - currentBestLocation.timeStamp.getTime();
			final boolean isSignificantlyNewer = timeDelta > timespanIndependentOfGPSFilter;
			final boolean isBetterThenGpsFilter = timeDelta > timespanIndependentOfAccuracy;
			final boolean isSignificantlyOlder = timeDelta < -timespanTooOld;
			final boolean hasTimeInFutureBargle = DateUtilities.getDurationFromNowAsLong(currentBestLocation.timeStamp) < -MAX_TIME_IN_FUTURE_FOR_LAST_LOCATION;
			final boolean isNewer = timeDelta > 0;

			if (isSignificantlyNewer) {
				return true;
			}

			// The stored fix is replaced before the filter sees the new one when its duration from
			// now is below minus three hours.
			if (hasTimeInFutureBargle) {
				// use new location if last location was in future
				LogEx.e("Current location was in future => replace");
				return true;
			} else {
				// Ist die Position plausibel? Abbruch
				if (gpsPositionFilterAlgorithm != null) {
					// Every fix that reaches this point is fed to the filter, even one that is
					// later rejected on accuracy.
					gpsPositionFilterAlgorithm.addPositionDataPoint(location);
					if (!gpsPositionFilterAlgorithm.canPositionBeUsed(location)) {
						LogEx.v("VehicleStandingWithGpsSpeedFilterAlgorithm filtered position");
						writeLog("isBetterLocation - VehicleStandingWithGpsSpeedFilterAlgorithm filtered position");
						return false;
					}
				}

				if (isBetterThenGpsFilter) {
					return true;
				} else {
					if (isSignificantlyOlder) {
						// If the new location is older than the allowed timespan, it must be worse
						writeLog("isBetterLocation - too old position");
						return false;
					}
				}

				// Check whether the new location fix is more or less accurate
				final int accuracyDelta = (int) (location.accuracy - currentBestLocation.accuracy);
				final boolean isLessAccurate = accuracyDelta > 0;
				final boolean isMoreAccurate = accuracyDelta < 0;
				final boolean isSignificantlyLessAccurate = accuracyDelta < 20;

				if (isMoreAccurate) {
					return true;
				}

				// Determine location quality using a combination of timeliness and accuracy

				if (isNewer && !isLessAccurate) {
					return true;
				} else if (isNewer && isSignificantlyLessAccurate) {
					return true;
				}

				writeLog("isBetterLocation - end");
				return false;
			}

		} catch (final Exception e) {
			LogEx.e(e);
			return true;
		}
	}

	public boolean isEnabledByUser() {
		// False before start() has set the location manager.
		return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public DataProcessingService getDataProcessingService() {
		return dataProcessingService;
	}

	public Long getPositionUpdateInterval() {
		return postionUpdateIntervall;
	}

	public void setDataProcessingService(final DataProcessingService dataProcessingService) {
		this.dataProcessingService = dataProcessingService;

	}

	@Override
	public boolean isEnabled() {
		// Always reports enabled, whatever the provider state.
		return true;
	}

	@Override
	public void dispose() {

	}

	/**
	 * Appends the suffix to the base name, e.g. suffix "A" gives "StoredLocationA"; with no suffix
	 * the base name alone is used.
	 */
	private String getStoredLocationFileName() {

		String fileName = STOREDLOCATION;

		if (storedLocationSuffix != null) {
			fileName = fileName + storedLocationSuffix;
		}

		return fileName;
	}

}
