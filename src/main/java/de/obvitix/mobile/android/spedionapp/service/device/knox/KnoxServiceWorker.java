/*
 * Drives Knox activation and policy enforcement for the data processing service. When the
 * MDM_KNOX_ACTIVE preference is set on a Knox device, start launches the accounting generator and,
 * 10 seconds later, registrationRunnable. That runnable moves the device through device admin,
 * then registration, then activation, and reschedules itself with a growing delay until the
 * activation flags are stored. Once activated, onKnoxELMActivated stores KNOX_ACTIVATED, sends a
 * device-info bundle and runs the boolean and non-boolean command lists on new threads.
 * Preferences and the static KnoxRegistrationManager.errorCount carry the state between these
 * steps.
 */
package de.obvitix.mobile.android.spedionapp.service.device.knox;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.text.format.DateUtils;

import de.obvitix.mobile.android.spedionapp.model.bundle.ProcessBundleForwarder;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeviceInfosChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandExecutor;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandLists;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.IBooleanPrefBasedKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.INonBooleanPrefBasedKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmRestrictionPolicy;
import de.obvitix.mobile.android.spedionapp.util.knox.registration.KnoxRegistrationManager;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class KnoxServiceWorker implements IServiceWorker {

	private final Handler handler = new Handler();
	
	private final DataProcessingService dataProcessingService;
	
	private final KnoxAccountingIntervalGenerator knoxAccountingIntervalGenerator;
	
	/**
	 * Each pass takes one step. Without device admin it opens the admin activation screen. With
	 * device admin but a missing license flag it registers the device. With both flags set it
	 * calls onKnoxELMActivated 10 seconds later.
	 */
	private Runnable registrationRunnable = new Runnable() {

        @Override
        public void run() {
            if(!checkRegisteredAsDeviceAdmin(dataProcessingService)) {

                LogEx.v("loaded Knox Activation: " + isKnoxELMAlreadyActivated(dataProcessingService));
            	KnoxRegistrationManager.startDeviceAdminActivity(dataProcessingService);
            }
            else {

                if(!isKnoxKLMAlreadyActivated(dataProcessingService)
                		|| !isKnoxELMAlreadyActivated(dataProcessingService)) {

                	KnoxRegistrationManager.registerDevice(dataProcessingService);
                }
                else {

                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            onKnoxELMActivated(dataProcessingService.getApplicationContext());
                        }
                    }, 10 * 1000);

                    // Returning here skips scheduleNextRegistrationCheck, so polling ends once
                    // both flags are set.
                    return;
                }
            }

            scheduleNextRegistrationCheck();
        }
    };

	public KnoxServiceWorker(DataProcessingService service) {
	
		super();
		this.dataProcessingService = service;
		this.knoxAccountingIntervalGenerator = new KnoxAccountingIntervalGenerator(this, service.getContext());
	}
	
	private static void executeCommands(Context context, IBooleanPrefBasedKnoxCommand[] knoxCommands) {
		executeCommandList(context, knoxCommands);
	}

    private static boolean checkRegisteredAsDeviceAdmin(Context context) {
    	return isRegisteredAsDeviceAdmin(context);
	}

	/**
	 * Each call creates and initialises its own SeperateThreadHandler, so the commands run off the
	 * calling thread.
	 */
	public static void executeBooleanCommands(final Context context) {
		SeperateThreadHandler executer = new SeperateThreadHandler("KnoxCommandExecutor");
		executer.init();

		executer.getHandler().post(new Runnable() {

			@Override
			public void run() {
				LogEx.v("executeMdmCommands");
				
				// prevent the user from deactivating the device admin
				MdmRestrictionPolicy.allowDeviceAdminDeactivation(false);

				KnoxServiceWorker.executeCommands(context, KnoxCommandLists.COMMANDS_WITH_BOOLEAN_PREF);
			}

		});
	}
	
	private static void executeCommandList(Context context,
			IBooleanPrefBasedKnoxCommand[] knoxCommands) {
		for(IBooleanPrefBasedKnoxCommand cmd : knoxCommands) {
			// A preference that was never saved defaults to true, so the command is treated as
			// allowed.
			cmd.setAllowed(PrefsHelper.loadBooleanPref(context, cmd.getPrefName(), true));
			KnoxCommandExecutor.executeCommand(cmd);
		}
	}

    public static void executeNonBooleanCommands(final Context context) {
        SeperateThreadHandler executer = new SeperateThreadHandler("KnoxCommandExecutor");
        executer.init();

        executer.getHandler().post(new Runnable() {

            @Override
            public void run() {
                LogEx.v("executeNonBooleanCommands");

                // Each command reads its own configuration from preferences right before it
                // executes.
                for(INonBooleanPrefBasedKnoxCommand cmd : KnoxCommandLists.COMMANDS_WITH_NON_BOOLEAN_PREF) {
                    cmd.loadConfigFromPref(context);
                    KnoxCommandExecutor.executeCommand(cmd);
                }
            }

        });
    }

    public static boolean isKnoxAlreadyActivated(Context context) {
    	return isKnoxELMAlreadyActivated(context);
	}

    /**
     * Both preferences must be true; each defaults to false when absent.
     */
    public static boolean isKnoxELMAlreadyActivated(Context context) {
        return PrefsHelper.loadBooleanPref(context, "MDM_KNOX_ACTIVE", false)
                && PrefsHelper.loadBooleanPref(context, "KNOX_ACTIVATED", false);
    }

    /**
     * A device without Knox counts as activated here, so the registration pass does not wait for
     * this step.
     */
    public static boolean isKnoxKLMAlreadyActivated(Context context) {
    	return !KnoxVersionHelper.isDeviceWithKnox() ||
    			PrefsHelper.loadBooleanPref(context, "KNOX_CUSTOMIZATION_ACTIVATED");
    }
    
    private static boolean isRegisteredAsDeviceAdmin(Context context) {
    	return KnoxRegistrationManager.isRegisteredAsDeviceAdmin(context);
    }

    /**
     * Nothing is stored or executed unless MDM_KNOX_ACTIVE is set and the app is device admin.
     */
    public static void onKnoxELMActivated(Context context) {
        // check if at least the device policy was activated
        if(PrefsHelper.loadBooleanPref(context, "MDM_KNOX_ACTIVE")
                && isRegisteredAsDeviceAdmin(context)) {

            // The flag is saved as the string "true" in the application context, and
            // isKnoxELMAlreadyActivated reads it as a boolean.
            PrefsHelper.savePref(ExtendedObvitixApplication.getAppContext(), "KNOX_ACTIVATED", "true");

            ProcessBundleForwarder.sendProcessBundle(new DeviceInfosChangeProcessBundle(), context);

            LogEx.v("execute MDM commands");
            KnoxServiceWorker.executeBooleanCommands(context);
            KnoxServiceWorker.executeNonBooleanCommands(context);
        }
    }

    /**
     * After storing the customization flag, registration runs again so the next activation step
     * can follow.
     */
    public static void onKnoxKLMActivated(Context context) {
    	if(isRegisteredAsDeviceAdmin(context)) {
    		PrefsHelper.savePref(ExtendedObvitixApplication.getAppContext(), "KNOX_CUSTOMIZATION_ACTIVATED", "true");
    		KnoxRegistrationManager.registerDevice(context);
    	}
	}

    @Override
    public void dispose() {
		knoxAccountingIntervalGenerator.dispose();
	}
	
	/**
	 * Package-private; the accounting generator's constructor uses it to obtain the processing
	 * logic.
	 */
	IMainProcessingLogic getMainProcessingLogic() {
		return this.dataProcessingService.getMainProcessingLogic();
	}

	@Override
	public boolean isEnabled() {
		
		return KnoxVersionHelper.isDeviceWithKnox();
	}
	
	/**
	 * Does nothing on devices without Knox or before activation is recorded.
	 */
	public void runInstantCommands(ContextWrapper wrapper) {
		
		if(!isEnabled()) return;
		
		if(!isKnoxELMAlreadyActivated(wrapper)) return;

		LogEx.v("execute Instant Commands");
    	try {
	    	executeCommandList(wrapper, KnoxCommandLists.COMMANDS_RUN_INSTANT_AFTER_SERVICE_START);
    	}
    	catch (Throwable e) {
			LogEx.e("Could not execute instant commands");
			
		}
	}
	
	/**
	 * The delay grows with the shared static errorCount: 0 gives 1 minute, 3 gives 4 minutes, 9
	 * gives 10 minutes, and 10 or more gives 60 minutes.
	 */
	public void scheduleNextRegistrationCheck() {
		
		long timeout = 1 * DateUtils.MINUTE_IN_MILLIS;

		if(KnoxRegistrationManager.errorCount < 10)
			timeout *= KnoxRegistrationManager.errorCount + 1;
		else
			timeout = 60 * DateUtils.MINUTE_IN_MILLIS;
		
		handler.postDelayed(registrationRunnable , timeout); 
		// The counter is raised after posting, so each scheduled pass lengthens the next delay.
		KnoxRegistrationManager.errorCount++;
	}


	@Override
	public void start() {

        // This is read before the branch but used only when Knox is switched off.
        boolean isDeviceAdminActivated = isRegisteredAsDeviceAdmin(dataProcessingService);

        if (PrefsHelper.loadBooleanPref(dataProcessingService.getContext(), "MDM_KNOX_ACTIVE")) {

            if (KnoxVersionHelper.isDeviceWithKnox()) {

                // The generator's isEnabled always returns true, so accounting starts whenever
                // this branch is reached.
                if(knoxAccountingIntervalGenerator.isEnabled()) {

                    LogEx.w("KnoxAccountingMessageSender start");
                    knoxAccountingIntervalGenerator.start();
                }

                LogEx.v("start Knox Service Worker");

                // delay the first registration check
                handler.postDelayed(registrationRunnable, 10 * 1000);
            }
        } else {

            LogEx.v("Knox not enabled");

            // If Knox is switched off but the app is still device admin, every restriction is
            // removed.
            if (isDeviceAdminActivated) {

                // remove still active restrictions
                MdmRestrictionPolicy.removeAllRestrictions(true);
            }
        }
    }
	
	/**
	 * Resetting errorCount brings the retry delay back to 1 minute. Removing pending callbacks
	 * first leaves only this immediate pass queued.
	 */
	public void startRegistrationDirectly() {
		
		KnoxRegistrationManager.errorCount = 0;
		handler.removeCallbacks(registrationRunnable);
		handler.post(registrationRunnable);
	}

	@Override
	public void stop() {

		// Removes the queued registration pass so no further checks run after stopping.
		handler.removeCallbacks(registrationRunnable);
		this.knoxAccountingIntervalGenerator.stop();
	}


	public KnoxAccountingIntervalGenerator getKnoxAccountingIntervalGenerator() {
		return knoxAccountingIntervalGenerator;
	}

}
