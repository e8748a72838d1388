/*
 * Automatic login and logoff for the co-driver whose card is reported in slot 2 of the FMS data.
 * getDriverCardNumber caches the slot-2 card number. The periodic driverCheckRunnable matches that
 * number against the co-drivers stored in preferences, then calls logIn on the state machine for a
 * match and logOff otherwise. doStartLoginActivity opens DriverManagementActivity with the card
 * number, but only once a main driver is signed in and a check has run. With suppressWarnings set,
 * it first runs a background check through AddDriverByDinManagementWorker, whose result comes back
 * to loginFailed or onLoginFinished. logOffDriver opens the same activity with a logoff extra.
 */
package de.obvitix.mobile.android.spedionapp.service.login;

import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.model.data.CoDrivers;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.DriverLoginType;
import de.obvitix.mobile.android.spedionapp.service.action.statemachine.IActionManager;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.ui.driver.AbstractDriverManagementWorker;
import de.obvitix.mobile.android.spedionapp.ui.driver.AddDriverByDinManagementWorker;
import de.obvitix.mobile.android.spedionapp.ui.driver.DriverManagementActivity;
import de.obvitix.mobile.android.spedionapp.ui.driver.IOnCoDriverLoginFinishedListener;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class Driver2AutomaticLoginServiceWorker extends
		AutomaticLoginServiceWorker implements IOnCoDriverLoginFinishedListener {

	/**
	 * Stored co-driver whose card matched the last slot-2 number. A check that finds no match sets
	 * it to null, and the isDriver checks read it.
	 */
	private Driver coDriverinSlot2;
	/**
	 * Becomes true on the first check that sees a slot-2 card number and is never reset here.
	 * doStartLoginActivity does nothing until then.
	 */
	private boolean isLoginStateClear=false;
	/**
	 * Cached by getDriverCardNumber. It stays null until FmsData has been read, and while it is
	 * null driverCheckRunnable skips its matching.
	 */
	private String lastFmsDriverCardNumber;
    /**
     * When true, doStartLoginActivity runs a background check instead of opening the login screen.
     * onLoginFinished clears it.
     */
    private boolean suppressWarnings=false;

    public Driver2AutomaticLoginServiceWorker(IFmsManager fmsManager,
			IActionManager actionManager, DataProcessingService dataProcessingService, ContextWrapper contextWrapper) {
		super(fmsManager, actionManager, dataProcessingService, contextWrapper);
	}

	/**
	 * Runs on separateThreadHandler and re-posts itself every 20 s while isStarted, even when no
	 * card number has been read yet.
	 */
	private final Runnable driverCheckRunnable = new Runnable() {
		@Override
		public void run() {
			String lastFmsDriverCardNumber = getLastFmsDriverCardNumber();
			if (lastFmsDriverCardNumber != null) {
				isLoginStateClear=true;

				//check all possible CoDrivers
                CoDrivers possibleCoDrivers = CoDrivers.loadFromPreference(contextWrapper);

				if(possibleCoDrivers != null) {
                    boolean coDriverFound = false;

                    // The loop does not stop at a match: each matching driver calls logIn again,
                    // and the last match stays in coDriverinSlot2.
                    for (Driver d : possibleCoDrivers.getAll()) {
                        LogEx.v("Possible CoDriver = " + d + " LastNumber " + getLastFmsDriverCardNumber());

                        if (d.isDriverCardNumberEqualWithNewCardDetection(getLastFmsDriverCardNumber())){
                            coDriverinSlot2 = d;
                            coDriverFound = true;
                            LogEx.v("CurrentCoDriver = " + coDriverinSlot2);
                            automaticLoginStateMachine.logIn();
                        }
                    }

                    //There is a Card in Slot 2 but the co Driver is not within the list of possible Co Drivers
                    if (!coDriverFound){
                        automaticLoginStateMachine.logOff();
                        coDriverinSlot2 = null;
                    }
                } else
                {
                    //There is a Card in Slot 2 but there are no possible Co Drivers
                    automaticLoginStateMachine.logOff();
                    coDriverinSlot2 = null;
                }
			}

			if (isStarted) {
				separateThreadHandler.getHandler().postDelayed(this, 20 * 1000);
			}
		}
	};

	@Override
	public void doStartLoginActivity() {
		// Requires both a signed-in main driver and at least one completed card check; otherwise
		// it only logs an info line.
		if (isMainDriverSignedIn() && isLoginStateClear) {

	        if (isSuppressWarnings()) {
	        	//Nicht Anzeigen
                //just check the Driver Data without finally set the Driver (In case of login error outside den FMS Code)
                AddDriverByDinManagementWorker dinMgmt = new AddDriverByDinManagementWorker(contextWrapper,this);
                dinMgmt.checkNewCoDriver(getLastFmsDriverCardNumber(), separateThreadHandler.getHandler());
                
                //keep waiting
	        } else {
	        	startCodriverLoginActivity();
	        }
			
		} else
			LogEx.i("Beifahrer nicht anmelden - Kein Hauptfahrer");
	}

	@Override
	protected String getDriverCardNumber(FmsData fmsData) {
		// Side effect: stores the slot-2 number, so the check runnable and both activity intents
		// use the latest FMS reading.
		lastFmsDriverCardNumber=fmsData.getDriverCardNumberInSlot2();
		return lastFmsDriverCardNumber;
	}

	@Override
	protected Boolean isDriverCardInSlot(FmsData fmsData) {
		return fmsData.isDriverCardInSlot2();
	}

	@Override
	public boolean isDriverCardNumberOfCurrentDriver(String driverCardNumber) {
		// Uses the same card matching as the check runnable, applied to the co-driver that
		// runnable last stored.
		return (coDriverinSlot2.DriverCardNumber != null && 
				coDriverinSlot2.isDriverCardNumberEqualWithNewCardDetection(driverCardNumber));
	}

	@Override
	public boolean isDriverWithDin() {
		return (coDriverinSlot2.DriverCardNumber != null);
	}

	@Override
	public boolean isDriverWithManuallLogin() {
		return (coDriverinSlot2.loginType == DriverLoginType.Manually);
	}

	@Override
	public boolean isEnabled() {
		// Both preference flags must be true.
		return PrefsHelper.loadBooleanPref(contextWrapper,
				"AUTOMATIC_DTOC_LOGIN_DRIVER_2_ENABLED")
				&& PrefsHelper.loadBooleanPref(contextWrapper,
						"VEHICLE_CHANGE_ONLY_BY_ADMINISTRATOR");
	}

	public boolean isMainDriverSignedIn() {
		final Driver mainDriver = Driver.loadFromPreference(contextWrapper);
		// Needs both the SIGNEDIN flag and a stored main Driver.
		return PrefsHelper.loadBooleanPref(contextWrapper,
				"SIGNEDIN")&& mainDriver!=null;
	}

	@Override
	public void logOffDriver() {
		
		if (isMainDriverSignedIn()) {
		
			writeLog("Logoff Driver 2");

	        // NEW_TASK lets a context that is not an Activity start the screen. CLEAR_TOP closes
	        // activities above an existing DriverManagementActivity so it receives the intent.
	        final Intent intent = new Intent(contextWrapper, DriverManagementActivity.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        // The last slot-2 number tells the activity which co-driver to log off.
	        intent.putExtra("LogoffCoDriverByDin", getLastFmsDriverCardNumber());

	        contextWrapper.startActivity(intent);
	        turnScreenOn();
		} else
			LogEx.i("Beifahrer nicht abmelden - Kein Hauptfahrer");

	}

	@Override
	public void logOffDriverForced() {
		writeLog("Logoff Driver 2 Forced");
		// A forced logoff differs only by its log line, so it is still skipped when no main driver
		// is signed in.
		logOffDriver();
	}

	///*************************************************
	//** SuppressWarning Handler
	//** 
	
    @Override
	public void loginFailed(LoginException exception, AbstractDriverManagementWorker worker) {
        // Leaves suppressWarnings set and opens nothing, so a later doStartLoginActivity repeats
        // the background check.
        LogEx.w("AddDriverbyDinManagementWorker-CheckDodriver-Failed:" + exception.getMessage());
		
	}

	@Override
	public void onLoginFinished(Driver driver, LoginData loginData) {
        LogEx.w("AddDriverbyDinManagementWorker-CheckDodriver-Login-is-Possible");
        // Cleared first so that later calls to doStartLoginActivity open the screen directly.
        setSuppressWarnings(false);
        //Starte Activity wenn Login-Möglich
        startCodriverLoginActivity();		
	}
	
	protected void startCodriverLoginActivity(){
		
		writeLog("Login Driver 2 - StartLoginActivity");
        final Intent intent = new Intent(contextWrapper, DriverManagementActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra carries the last slot-2 number that the co-driver login uses.
        intent.putExtra("LoginCoDriverByDin", getLastFmsDriverCardNumber());

        contextWrapper.startActivity(intent);
        turnScreenOn();		
	}
	
	private String getLastFmsDriverCardNumber(){
		
		return lastFmsDriverCardNumber;
	}
	

	@Override
	public Runnable getDriverCheckRunnable() {
		return driverCheckRunnable;
	}

	@Override
	public String getDriverType() {
		return "Driver2";
	}

	public boolean isSuppressWarnings() {
		return suppressWarnings;
	}

	public void setSuppressWarnings(boolean suppressWarnings) {
		this.suppressWarnings = suppressWarnings;
	}
}
