/*
 * Watches vehicle speed from FMS data against the navigation's current speed limit and records
 * each stretch of speeding as a SpeedLimitWarning. start loads the tolerance from preferences and
 * registers with the FMS manager and the navigation starter. After that, onSpeedLimitChange sets
 * the limit and onFmsDataChange opens, extends or closes a warning. A warning is closed when the
 * speed drops back, when the limit value changes, or when navigation stops, which sets the limit
 * to 0. Closing passes it to sendSpeedLimitMsg, which sends an action only for long enough
 * stretches; the limit, the open warning and the last speed are fields shared by these callbacks.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.speedLimit;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsDataListener;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.navigation.INavigationListener;
import de.obvitix.mobile.android.spedionapp.util.navigation.NavigationStarterService;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithNotFoundReason;
import de.obvitix.mobile.navigation.base.destination.NavigationError;
import de.obvitix.mobile.navigation.base.destination.SpeedLimit;

public class SpeedLimitMonitoringService implements IServiceWorker, IFmsDataListener,
		INavigationListener {

	private final IMainProcessingLogic mainProcessingLogic;
	private final NavigationStarterService navigationStarterService;
	private final IFmsManager fmsManger;
	private final ContextWrapper context;

	/**
	 * Tolerance in km/h that the speed must exceed above the limit before it counts as speeding;
	 * it stays 0.0 until start has loaded it.
	 */
	private double speedLimitThreshold;
	/**
	 * Null until the first onSpeedLimitChange; while it is null, every FMS sample is ignored.
	 */
	private SpeedLimit currentSpeedLimit;
	private double currentSpeed;
	/**
	 * The speeding stretch in progress, or null when the vehicle is within the limit.
	 */
	private SpeedLimitWarning speedLimitWarning;

	public SpeedLimitMonitoringService(IMainProcessingLogic mainProcessingLogic,
			NavigationStarterService navigationStarterService, IFmsManager fmsManger,
			ContextWrapper context) {
		super();
		this.mainProcessingLogic = mainProcessingLogic;
		this.navigationStarterService = navigationStarterService;
		this.fmsManger = fmsManger;
		this.context = context;

	}

	private void loadSpeedLimitThreshold() {
		String thresholdString = PrefsHelper.loadPref(context, "NAVIGATION_SPEED_WARNING_THRESHOLD");
		// Double.parseDouble throws on a missing or non-numeric preference, so start would fail
		// before any listener is registered.
		speedLimitThreshold = Double.parseDouble(thresholdString);
	}



	private void sendSpeedLimitMsg(SpeedLimitWarning speedLimitWarning) {
		LogEx.v("Send Speed Limit Msg. Duration ="+speedLimitWarning.getDuration());
		// Stretches whose duration value is 5000 or less are dropped without a message, so a
		// single over-limit sample (duration 0) never sends anything.
		if (speedLimitWarning.getDuration().getDuration()>5000) {
			mainProcessingLogic.send(speedLimitWarning.getActionMsg(context));
		}
	}

	@Override
	public boolean isEnabled() {
		return PrefsHelper.loadBooleanPref(context,
				"NAVIGATION_SPEED_WARNING_SEND_MSGS");
	}

	@Override
	public void onDestinationNotFound(INavigationDestinationWithNotFoundReason destinationWithNotFoundReason) {

	}

	@Override
	public void onError(NavigationError navigationError) {

	}

	@Override
	public void onFmsDataChange(FmsData fmsData) {
		if (currentSpeedLimit == null || fmsData==null) {
			return;
		}
		currentSpeed=fmsData.getVehicleSpeed();
		LogEx.v("CurrentSpeedLimit = "+currentSpeedLimit.getSpeedLimitInKmH()+" CurrentSpeed = "+fmsData.getVehicleSpeed());
		// Example with limit 80 and threshold 5: 86 km/h starts or extends a warning, while 85
		// km/h closes it. Limits of 3 or less, including the 0 set by onNaviStopped, never count
		// as speeding.
		if (currentSpeedLimit.getSpeedLimitInKmH()>3 && fmsData.getVehicleSpeed() > currentSpeedLimit.getSpeedLimitInKmH()+speedLimitThreshold) {

			if (speedLimitWarning == null) {
				LogEx.v("Start of new Speed Limit Warning");
				speedLimitWarning = new SpeedLimitWarning();
				// Only the first over-limit sample opens a warning; its clone becomes the start,
				// and the limit in force at that moment is kept with it.
				speedLimitWarning.setStartFmsData(fmsData.getClone());
				speedLimitWarning.setSpeedLimit(currentSpeedLimit);
			}
			LogEx.v("Speed Limit Warning Update");
			speedLimitWarning.setSpeed(fmsData.getVehicleSpeed());
			// Every over-limit sample adds to the average and maximum and moves the end time
			// forward.
			speedLimitWarning.setEndFmsData(fmsData.getClone());

		} else {
			if (speedLimitWarning != null) {
				// The first sample back within the limit closes the stretch, so its own speed is
				// not included.
				sendSpeedLimitMsg(speedLimitWarning);
				speedLimitWarning = null;
			}
		}
	}

	@Override
	public void onFmsDataTimeout() {

	}

	@Override
	public void onNaviStopped() {
		// A limit of 0 closes any open warning because the value differs, and blocks new ones
		// until a real limit arrives.
		onSpeedLimitChange(new SpeedLimit(0.0));
	}

	@Override
	public void onSpeedLimitChange(SpeedLimit speedLimit) {
		LogEx.v("SpeedLimitChange SpeedLimit = "+speedLimit.getSpeedLimitInKmH());
		// Only a different km/h value closes the warning; repeating the same limit keeps the
		// stretch open.
		if (speedLimitWarning != null && speedLimitWarning.getSpeedLimit().getSpeedLimitInKmH() != speedLimit.getSpeedLimitInKmH()) {
			LogEx.v("SpeedLimitChange SpeedLimit New Speed Limit - Send Msg");
			sendSpeedLimitMsg(speedLimitWarning);
			speedLimitWarning=null;
		}
		// Assigned after closing, so a new warning records the new limit.
		currentSpeedLimit = speedLimit;
	}

	@Override
	public void start() {
		loadSpeedLimitThreshold();
		// The threshold is loaded before registering, so callbacks compare against the stored
		// value rather than 0.
		fmsManger.registerFmsDataListener(this);
		navigationStarterService.register(this);
	}

	@Override
	public void stop() {
		// An open warning is neither sent nor cleared here.
		fmsManger.unregisterFmsDataListener(this);
		navigationStarterService.unRegister(this);
	}

	@Override
	public void dispose() {

	}

	public double getCurrentSpeed() {
		return currentSpeed;
	}

	public SpeedLimit getCurrentSpeedLimit() {
		return currentSpeedLimit;
	}

}
