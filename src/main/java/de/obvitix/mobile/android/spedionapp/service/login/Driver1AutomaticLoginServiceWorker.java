/*
 * Supplies the driver-1 side of automatic login. It reads slot-1 card data from FmsData, answers
 * the state machine's questions about the current driver, and carries out login and log-off
 * actions. driverCheckRunnable reloads the stored driver, sends logIn or logOff to
 * automaticLoginStateMachine and re-posts itself while isStarted, so currentDriver is set before a
 * logged-in state asks about it. A normal log-off sends an automatic-logout bundle to the data
 * processing callbacks; the forced one first brings the dashboard forward and turns the screen on.
 */
package de.obvitix.mobile.android.spedionapp.service.login;

import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.model.bundle.process.AutomaticLogoutProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.DriverLoginType;
import de.obvitix.mobile.android.spedionapp.model.login.LogOutReason;
import de.obvitix.mobile.android.spedionapp.service.action.statemachine.IActionManager;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.ui.dashboard.DashboardActivity;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class Driver1AutomaticLoginServiceWorker extends AutomaticLoginServiceWorker
{
	/**
	 * Returned by getDriverType as this worker's identifier.
	 */
	public static final String Driver1 = "Driver1";

	/**
	 * Must be non-null when the query methods below run, since they dereference it without a
	 * check; driverCheckRunnable loads it right before sending logIn.
	 */
	private Driver currentDriver;

    public Driver1AutomaticLoginServiceWorker(final IFmsManager fmsManager,
                                final IActionManager actionManager,
                                final DataProcessingService dataProcessingService,
                                final ContextWrapper contextWrapper)
    {
        super(fmsManager, actionManager, dataProcessingService, contextWrapper);
    }

	@Override
	public boolean isEnabled() {
		// Both preferences must be true; if either is false the worker reports itself disabled.
		return PrefsHelper.loadBooleanPref(contextWrapper, "AUTOMATIC_DTOC_LOGIN_DRIVER_1_ENABLED") &&
                   PrefsHelper.loadBooleanPref(contextWrapper, "VEHICLE_CHANGE_ONLY_BY_ADMINISTRATOR");
	}

    @Override
    public boolean isDriverCardNumberOfCurrentDriver(final String cardNumber) {
        // Without a stored card number this is false, so any inserted card is treated as belonging
        // to a different driver.
        return  currentDriver.DriverCardNumber != null && currentDriver.isDriverCardNumberEqualWithNewCardDetection(cardNumber);
    }

    @Override
    public boolean isDriverWithDin() {
        return  currentDriver.DriverCardNumber != null;
    }

    @Override
    public boolean isDriverWithManuallLogin() {
        return  currentDriver.loginType == DriverLoginType.Manually;
    }

    @Override
    public void doStartLoginActivity() {
		writeLog("Login Driver 1 - StartLoginActivity");
		// The intent names only this package and the default category; FLAG_ACTIVITY_NEW_TASK is
		// required when starting an activity from a context that is not an activity.
		Intent intent = new Intent();
        intent.setPackage("de.obvitix.mobile.android.spedionapp");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        contextWrapper.startActivity(intent);


        turnScreenOn();
    }

    @Override
    public void logOffDriver() {
        writeLog("Logoff Driver 1");
        // The reason is DRIVER_CARD_REMOVED on every path, including log-offs caused by a
        // different card or by a timeout.
        dataProcessingService.sendProcessToCallbacks(new AutomaticLogoutProcessBundle(LogOutReason.DRIVER_CARD_REMOVED).buildBundle(), DataType.INFO);
    }

    @Override
    public void logOffDriverForced() {
        writeLog("Logoff Driver 1 Forced");
        Intent intent = new Intent(contextWrapper, DashboardActivity.class);
        // CLEAR_TOP brings an existing dashboard to the front by closing the activities above it;
        // if the start throws, the exception is logged and reported and the start is retried with
        // NEW_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            contextWrapper.startActivity(intent);
        } catch (Exception e){
            LogEx.e(e);
            CrashHandler.getInstance().logException(e);
            intent = new Intent(contextWrapper, DashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contextWrapper.startActivity(intent);
        }
        turnScreenOn();
        try {
            // Blocks the calling thread for 3000 ms before the normal log-off; when called from a
            // state machine handler this happens inside its synchronized event method, so other
            // events wait.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        logOffDriver();
    }

    @Override
    protected String getDriverCardNumber(FmsData fmsData) {
        // Both slot accessors read slot 1, which ties this worker to the first driver card.
        return fmsData.getDriverCardNumberInSlot1();
    }

    @Override
    protected Boolean isDriverCardInSlot(FmsData fmsData) {
        return fmsData.isDriverCardInSlot1();
    }

    @Override
    public String getDriverType() {
        return Driver1;
    }

    public void driverHasLogedOff()
    {
    	LogEx.v("driverHasLogedOff");
        // Skipped when no state machine has been assigned; in DriverLoggedOff the logOff is a
        // no-op.
        if(automaticLoginStateMachine != null) {
            automaticLoginStateMachine.logOff();
        }
    }

    @Override
    public Runnable getDriverCheckRunnable() {
        return driverCheckRunnable;
    }

    private final Runnable driverCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Reloaded on every run so that a driver saved or cleared elsewhere is picked up;
            // logIn is ignored by every state except DriverLoggedOff, so repeated runs change
            // nothing while logged in.
            currentDriver = Driver.loadFromPreference(contextWrapper);
            LogEx.v("Current Driver = " + currentDriver);
            if(currentDriver != null) {
                LogEx.v("driverCheckRunnable-logIn");
                automaticLoginStateMachine.logIn();
            } else {
                LogEx.v("driverCheckRunnable-logOff");
                automaticLoginStateMachine.logOff();
            }
            // Once isStarted is false the loop ends after this run; rescheduled runs, and the
            // events they send, happen on the separate thread handler's thread.
            if(isStarted) {
                //call runnable again after 20 seconds
                separateThreadHandler.getHandler().postDelayed(this, 20000L);
            }
        }
    };

}
