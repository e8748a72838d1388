/*
 * Runs a clock check on a separate timeout thread and, when the check reports the device time as
 * WRONG with time info attached, sends a logout-by-wrong-clock process bundle to the data
 * processing service's callbacks. start() schedules the first run five minutes out. Each run then
 * reschedules itself from the "TIMECHECK_INTERVALL" preference. doTimeCheck lets callers request a
 * run after 500 ms, limited by the time of the last manual request. stop() cancels the pending run
 * and destroys the helper.
 */
package de.obvitix.mobile.android.spedionapp.service.device.time;

import android.content.ContextWrapper;
import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.bundle.process.LogoutByClockWrongProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingServiceInterface;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.timeout.SeparateThreadTimeoutHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

public class TimeCheckServiceWorker implements IServiceWorker {

	public final static String TIMEINFOS = "TimeInfos";

	/**
	 * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
	 */
	private static final long FIRSTTIMEOUT = 5 * 60 * 1000;

	private final ContextWrapper context;

	private final SeparateThreadTimeoutHelper timeoutHelper;

	/**
	 * Null until isEnabled() first reads the preference, then cached, so later preference changes
	 * are not seen by this instance.
	 */
	private Boolean isEnabled = null;

	/**
	 * Zero means no manual check has been requested yet, which disables the throttle in
	 * doTimeCheck.
	 */
	private long lastManualCheck = 0L;

	private final IDataProcessingServiceInterface dataProcessingService;

	private final Runnable timeCheckRunnable = new Runnable() {
		@Override
		public void run() {
			LogEx.v("TimeCheck: run() ");

			TimeCheck tc = new TimeCheck();
			TimeCheckResult result = tc.run(context);

			if ((result.getState() == TimeCheckState.WRONG) && (result.getTimeinfo() != null)) {
				wrongTime(result.getTimeinfo());
			}
	
			// The interval is read again on every run, so a changed preference takes effect at the
			// next reschedule.
			long newTimeoutTime = Long.valueOf(PrefsHelper.loadPref(context, "TIMECHECK_INTERVALL"));

			// A zero or negative interval ends the periodic cycle; only start() or doTimeCheck
			// schedule a run again.
			if (newTimeoutTime > 0) {
				timeoutHelper.stopLastAndSetNewTimeout(newTimeoutTime, this);
			}
		}
	};

	// Konstruktor
	public TimeCheckServiceWorker(ContextWrapper context, IDataProcessingServiceInterface dataProcessingService) {

		LogEx.v("TimeCheckServiceWorker()");

		this.context = context;
		this.dataProcessingService = dataProcessingService;
		timeoutHelper = new SeparateThreadTimeoutHelper("TimeCheckThread");

		timeoutHelper.init();

		LogEx.v("TimeoutHelper: " + timeoutHelper);
	}

	private void wrongTime(TimeInfos timeinfos) {
		LogEx.d("TimeCheck: wrongTime(): Automatische abmeldung");

		Bundle bundle = new LogoutByClockWrongProcessBundle().buildBundle();

		dataProcessingService.sendProcessToCallbacks(bundle, DataType.INFO);
	}

	public void doTimeCheck(int millToWait) {
		LogEx.v("TimeCheck: doTimeCheck");

		// Example: with millToWait 60000 and the last request 30000 ms ago, the difference is at
		// most 60000, so the call is ignored.
		if ((lastManualCheck != 0) && (DateUtilities.getActDateTime().getTime() - lastManualCheck <= millToWait)) {

			LogEx.v("NTP done to often manually");

			return;
		}

		LogEx.v("TimeCheck: doTimeCheck2");
		// Replaces whatever run is pending, including the periodic one, with a run in 500 ms.
		timeoutHelper.stopLastAndSetNewTimeout(500, timeCheckRunnable);

		// Stored only when a run was actually scheduled, so ignored calls do not extend the
		// throttle window.
		lastManualCheck = DateUtilities.getActDateTime().getTime();
	}

	@Override
	public boolean isEnabled() {
		if (isEnabled == null)
			isEnabled = PrefsHelper.loadBooleanPref(context, "TIMECHECK_ENABLED");

		return isEnabled;
	}

	@Override
	public void start() {
		LogEx.v("TimeCheck: start()");

		timeoutHelper.setTimeout(FIRSTTIMEOUT, timeCheckRunnable);
	}

	@Override
	public void stop() {
		LogEx.v("TimeCheck: stop()");

		timeoutHelper.stopTimeout(timeCheckRunnable);
		timeoutHelper.destroy();
	}

	@Override
	public void dispose() {
	}
}
