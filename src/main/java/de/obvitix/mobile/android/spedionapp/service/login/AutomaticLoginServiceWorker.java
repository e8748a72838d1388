/*
 * Watches tachograph (DTCO) data pushed by an FMS manager and turns it into card-inserted or
 * card-removed events on an AutomaticLoginStateMachine for one driver slot, with the subclass
 * deciding which slot and card number apply. Each FMS snapshot goes through a DtcoDataFilter that
 * needs a configured number of equal values, and only then reaches the state machine. start()
 * creates the state machine before registering as listener, then runs the periodic driver check
 * and the state machine timeouts on its own handler thread; stop() unregisters and tears that
 * thread down. Log-off delay, pending-logoff counter and login-screen throttling are kept here for
 * the state machine and subclasses to query.
 */
package de.obvitix.mobile.android.spedionapp.service.login;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.action.statemachine.IActionManager;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsDataListener;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;

public abstract class AutomaticLoginServiceWorker implements IServiceWorker, IFmsDataListener {
	protected AutomaticLoginStateMachine automaticLoginStateMachine;
	private final DtcoDataFilter dtcoDataFilter;
	private final IFmsManager fmsManager;
	protected final ContextWrapper contextWrapper;
	protected final DataProcessingService dataProcessingService;
	private final IActionManager actionManager;
	/**
	 * These two fields run-length encode the DTCO log: the last snapshot string and how many
	 * consecutive times it was seen.
	 */
	private String lastDtocDataString = null;
	private int lastDtcoDataStringCnt = 0;

	public final static String LOG_DIR_NAME = "/Logs/";
	public final static String LOG_FILE_NAME = "AutomaticLoginDtocDataLog.txt";

	public AutomaticLoginServiceWorker(final IFmsManager fmsManager, final IActionManager actionManager,
			final DataProcessingService dataProcessingService, final ContextWrapper contextWrapper) {
		this.fmsManager = fmsManager;
		this.contextWrapper = contextWrapper;
		this.dataProcessingService = dataProcessingService;
		this.actionManager = actionManager;
		// The filter's threshold comes from a preference string, so a non-numeric value makes
		// Integer.parseInt throw here and construction fails; the filter logs through writeLog.
		dtcoDataFilter = new DtcoDataFilter(getRequiredNrOfSameValues(), (final String data) -> writeLog(data));
	}

	/**
	 * No event is sent unless the filter accepts the data and the tachograph is connected with
	 * driver data not timed out. A null or false slot answer counts as removal, and so does a card
	 * reported in the slot without a number.
	 */
	private void doDriverCardChangeCheck(final FmsData fmsData) {
		logDTCOData(fmsData);
		if (dtcoDataFilter.isFMSDataValid(fmsData, getDriverType())) {
			if (fmsData.isConnectedToDTCO() && !fmsData.isDriverDataTimedOut()) {
				final Boolean inSlot = isDriverCardInSlot(fmsData);
				if ((inSlot != null) && inSlot.booleanValue()) {
					final String number = getDriverCardNumber(fmsData);
					if (number != null) {
						LogEx.v(getDriverType() + "-cardInserted - Number:" + number);
						automaticLoginStateMachine.cardInserted(number);
					} else {
						LogEx.v(getDriverType() + "-cardInserted - but no number ");
						automaticLoginStateMachine.cardRemoved();
					}
				} else {
					LogEx.v(getDriverType() + "-cardRemoved - no Card in slot ");
					automaticLoginStateMachine.cardRemoved();
				}
			}
		}
	}

	private int getRequiredNrOfSameValues() {
		return Integer.parseInt(PrefsHelper.loadPref(contextWrapper, "AUTOMATIC_DTCO_LOGIN_REQUIRED_NR_OF_SAME_VALUES"));
	}

	/**
	 * Only the Driver1 worker logs, so a snapshot shared by both slots is written once. A run is
	 * written only when a different string arrives, e.g. three equal snapshots then a new one
	 * write "3 x DTCO_DATA(...)"; the current run stays unwritten until it changes.
	 */
	private void logDTCOData(final FmsData fmsData) {
		if (fmsData != null && "Driver1".equals(getDriverType())) {
			final String dtocDataString = "DTCO_DATA(D8_D1_P=" + fmsData.D8_TCO_Driver_1_Present + ";D8_D1_ID=" + fmsData.D8_TCO_Driver1_ID + ";D8_D2_P="
					+ fmsData.D8_TCO_Driver_2_Present + ";D8_D2_ID=" + fmsData.D8_TCO_Driver2_ID + ";FMS_D1_P=" + fmsData.TCO_Driver_1_Present + ";FMS_D1_ID="
					+ fmsData.TCO_Driver1_ID + ";FMS_D2_P=" + fmsData.TCO_Driver_2_Present + ";FMS_D2_ID=" + fmsData.TCO_Driver2_ID + ";FMS_Data_Timed_out="
					+ fmsData.isFmsDataTimeouted + ";D8_Time_valid=" + (fmsData.D8_TCO_Time != null) + ";D8_Data_Timed_out=" + fmsData.isD8DataTimeouted + ";D8_TD_valid="
					+ (fmsData.getD8TotalDistance() > 0) + ";Used_Source=" + (fmsData.isConnectedToDTCOViaD8() ? "D8" : "FMS") + ")";
			if (lastDtocDataString == null) {
				lastDtocDataString = dtocDataString;
				lastDtcoDataStringCnt = 1;
			} else {
				if (lastDtocDataString.equals(dtocDataString)) {
					lastDtcoDataStringCnt++;
				} else {
					writeLog(lastDtcoDataStringCnt + " x " + lastDtocDataString);
					lastDtocDataString = dtocDataString;
					lastDtcoDataStringCnt = 1;
				}
			}
		}
	}

	public abstract boolean isDriverWithManuallLogin();

	public abstract boolean isDriverWithDin();

	/**
	 * Delay-Stuff
	 */
	private Date logOffDelayStart = null;

	/**
	 * Gives -1 when no action is active, and null if the action's own delay field is null; callers
	 * must allow both.
	 */
	public Integer getActionBasedLogoffDelay() {
		final Action action = actionManager.getAction();
		if (action != null) {
			return action.automaticLogOffDelay;
		}
		return -1;
	}

	public boolean hasActionBasedLogoffDelay() {
		final Integer delay = getActionBasedLogoffDelay();
		return delay != null && delay.intValue() > 0;
	}

	public void initLogOffDelayStart() {
		logOffDelayStart = DateUtilities.getActDateTime();
	}

	/**
	 * Counts as expired whenever there is no positive delay or initLogOffDelayStart() was never
	 * called. Otherwise, with a delay of 30, an elapsed 30 is not yet expired while 31 is.
	 */
	public boolean isLogOffDelayExpired() {
		final Integer delayFromProp = getActionBasedLogoffDelay();
		if (delayFromProp != null && delayFromProp.intValue() > 0) {
			if (logOffDelayStart != null) {
				final long currentDelay = DateUtilities.getDurationFromNowAsLong(logOffDelayStart);
				LogEx.v("currentDelay=" + currentDelay);
				return currentDelay > delayFromProp.intValue();
			}
		}
		return true;
	}

	protected final static String SPEDIONAPP_PACKAGE_NAME = "de.obvitix.mobile.android.spedionapp";

	protected boolean isStarted = false;

	/**
	 * @see de.obvitix.mobile.android.spedionapp.service.fms.IFmsDataListener#onFmsDataChange(de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData)
	 */
	@Override
	public void onFmsDataChange(final FmsData fmsData) {
		// Exceptions are logged and swallowed so that one bad snapshot does not break the FMS
		// listener callback.
		try {
			doDriverCardChangeCheck(fmsData);
		} catch (final Exception e) {
			LogEx.e(e);
		}
	}

	private int logOffPendingCounter = 0;

	public int getLogOffPendingCounter() {
		return logOffPendingCounter;
	}

	public void countLogOffPendingCounter() {
		logOffPendingCounter++;
	}

	public void resetLogOffPendingCounter() {
		logOffPendingCounter = 0;
	}

	private Date lastStartOfLoginActivity = null;

	public void startLoginActivity() {
		LogEx.v("StartLoginActivty");
		// Starts the login screen at most once per 60000 as measured by DateUtilities.isOlderThan.
		// The timestamp is set only after doStartLoginActivity() returns, so a throwing start is
		// retried on the next call.
		if (lastStartOfLoginActivity == null || DateUtilities.isOlderThan(lastStartOfLoginActivity, 60000)) {
			doStartLoginActivity();
			lastStartOfLoginActivity = DateUtilities.getActDateTime();
		}
	}

	public abstract void doStartLoginActivity();

	public abstract String getDriverType();

	public abstract void logOffDriver();

	public abstract void logOffDriverForced();

	public abstract boolean isDriverCardNumberOfCurrentDriver(String driverCardNumber);

	public abstract Runnable getDriverCheckRunnable();

	protected abstract Boolean isDriverCardInSlot(FmsData fmsData);

	protected abstract String getDriverCardNumber(FmsData fmsData);

	/**
	 * @see de.obvitix.mobile.android.spedionapp.service.fms.IFmsDataListener#onFmsDataTimeout()
	 */
	@Override
	public void onFmsDataTimeout() {

	}

	/**
	 * This initializer runs during construction, before the subclass's fields are set, so
	 * getDriverType() must not depend on subclass state.
	 */
	protected final SeperateThreadHandler separateThreadHandler = new SeperateThreadHandler(
			"AutomaticLoginServiceWorker " + getDriverType());

	/**
	 * @see de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker#start()
	 */
	@Override
	public void start() {
		// Each start builds a fresh state machine, which drops any state from an earlier run.
		automaticLoginStateMachine = new AutomaticLoginStateMachine(this);
		automaticLoginStateMachine.setDebugFlag(true);
		automaticLoginStateMachine.enterStartState();
		// The PrintStream is created with autoflush, so each println flushes. The overridden flush
		// sends the buffered text to LogEx and resets the buffer so that lines are not repeated.
		automaticLoginStateMachine.setDebugStream(new PrintStream(new ByteArrayOutputStream() {
			@Override
			public void flush() {
				try {
					final String logMsg = toString().trim();
					if (logMsg.length() > 0) {
						LogEx.v(logMsg);
					}
					reset();
				} catch (final Exception e) {
					LogEx.e(e);
				}
			}
		}, true));
		isStarted = true;
		// The handler must exist before posting; the first driver check runs 1000 after start.
		separateThreadHandler.init();
		fmsManager.registerFmsDataListener(this);
		separateThreadHandler.getHandler().postDelayed(getDriverCheckRunnable(), 1000);
	}

	/**
	 * @see de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker#stop()
	 */
	@Override
	public void stop() {
		isStarted = false;
		fmsManager.unregisterFmsDataListener(this);
		// removeCallbacks matches by instance, so this cancels the check only if
		// getDriverCheckRunnable() returns the same Runnable on each call.
		if ((separateThreadHandler != null) && (separateThreadHandler.getHandler() != null)) {
			separateThreadHandler.getHandler().removeCallbacks(getDriverCheckRunnable());
		}
		if (separateThreadHandler != null) {
			separateThreadHandler.destroy();
		}
	}

	/**
	 * @see de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker#dispose()
	 */
	@Override
	public void dispose() {

	}

	/**
	 * Dropping the pending check before posting a new one keeps a single check queued, now brought
	 * forward to 100 after the change.
	 */
	public void onDriverChange() {
		LogEx.i(getDriverType() + "-onDriverChange");
		if (isEnabled() && (separateThreadHandler.getHandler() != null)) {
			separateThreadHandler.getHandler().removeCallbacks(getDriverCheckRunnable());
			separateThreadHandler.getHandler().postDelayed(getDriverCheckRunnable(), 100);
		}
	}

	private final Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			LogEx.v(getDriverType() + "-Timeout...");
			automaticLoginStateMachine.timeout();
		}
	};

	/**
	 * Each call queues another timeoutRunnable, so two calls without stopTimeout() fire timeout()
	 * twice; the handler must already be initialised by start().
	 */
	public void setTimeout(final int amount) {
		LogEx.v(getDriverType() + "-setTimeout " + amount);
		separateThreadHandler.getHandler().postDelayed(timeoutRunnable, amount);
	}

	public void stopTimeout() {
		// Handler.removeCallbacks removes every pending post of timeoutRunnable, not only the
		// latest.
		separateThreadHandler.getHandler().removeCallbacks(timeoutRunnable);
	}

	public boolean isScreenOff() {
		final boolean result = !DeviceInfoHelper.isScreenOn(contextWrapper);
		LogEx.v(getDriverType() + "-isScreenOff " + result);
		return result;
	}

	protected void turnScreenOn() {
		final PowerManager pm = (PowerManager) contextWrapper.getSystemService(Context.POWER_SERVICE);
		@SuppressWarnings("deprecation")
		final WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "OBVITIX-App:AutomaticLogin");
		// The wake lock is given a 60000 ms timeout, so it releases itself and is never released
		// here.
		wakeLock.acquire(60000);
	}

	/**
	 * Each message goes to the verbose log and is also appended to the DTCO log file under
	 * LOG_DIR_NAME.
	 */
	protected void writeLog(final String logMsg) {
		LogEx.v(logMsg);
		LogFileWriter.write(logMsg, LOG_DIR_NAME, LOG_FILE_NAME);
	}

}
