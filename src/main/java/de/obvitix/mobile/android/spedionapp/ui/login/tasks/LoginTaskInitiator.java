/*
 * Fills a caller-supplied list with the ordered login tasks for one login mode; the list is
 * cleared first, so earlier tasks are dropped. Every task that takes the data-processing accessor
 * gets the same instance. Normal and driver-only logins share one sequence with optional steps.
 * The admin vehicle mode uses a short sequence that sets the vehicle and its preferences, and
 * initD8LoginTasks builds a variant around a driver input task the caller supplies.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import de.obvitix.mobile.android.spedionapp.ui.login.IDataServiceProviderAccessor;
import de.obvitix.mobile.android.spedionapp.ui.login.nfc.NfcLoginConfig;

import java.util.List;

public class LoginTaskInitiator {
    
    /**
     * Mode codes are compared with the int taskType through unboxing. Any other value leaves the
     * list empty.
     */
    public  static final Integer TASK_NORMAL = 10;
    public  static final Integer TASK_ONLY_DRIVER = 11;
    public  static final Integer TASK_ONLY_VEHICLE_BY_ADMIN = 12;
    
    public static void initNormalLoginTasks(final List<ILoginTask> loginTasks, final int taskType, final IDataServiceProviderAccessor dataServiceProviderAccessor,final boolean loginAsDifferentUser, final NfcLoginConfig nfcLoginConfig) {
        
        loginTasks.clear();
        // Driver-only logins follow the normal sequence but skip the vehicle input check.
        if(taskType == TASK_NORMAL || taskType == TASK_ONLY_DRIVER) {
            loginTasks.add(new CheckUserDriverInputLoginTask());
            
            if(taskType == TASK_NORMAL) {
                loginTasks.add(new CheckUserVehicleInputLoginTask());
            }
            loginTasks.add(new CheckInternetConnectionLoginTask());
            
            // The current driver is logged off only when logging in as a different user, and this
            // happens before the outgoing-queue check.
            if(loginAsDifferentUser) {
                loginTasks.add(new LogoffCurrentDriverLoginTask(dataServiceProviderAccessor));      
            }
            loginTasks.add(new CheckOutgoingMsgQueueLoginTask(dataServiceProviderAccessor));
            loginTasks.add(new DeviceIdentificationCheckLoginTask());
            loginTasks.add(new RegisterVehicleLoginTask(dataServiceProviderAccessor));
            loginTasks.add(new RegisterDriverLoginTask(dataServiceProviderAccessor));               
            // Preferences load after vehicle and driver registration and before the device-time
            // check and the steps that reset prefs, set start actions and update tours.
            loginTasks.add(new LoadPreferencesLoginTask(dataServiceProviderAccessor));
            loginTasks.add(new CheckDeviceTimeLoginTask());
            
            loginTasks.add(new ResetDriverAndVehiclePrefsLoginTask(dataServiceProviderAccessor));
            loginTasks.add(new ClearDriverDocumentsLoginTask(dataServiceProviderAccessor));
            loginTasks.add(new SetStartActionLoginTask(dataServiceProviderAccessor));
            loginTasks.add(new UpdateToursAndMsgsLoginTask(dataServiceProviderAccessor));
            loginTasks.add(new SetDriverLanguageLoginTask());
            
            loginTasks.add(new SetUserAlarmsLoginTask());
            loginTasks.add(new LoadTasksLoginTask(dataServiceProviderAccessor));
            loginTasks.add(new CheckNavigationLicensesLoginTask());
            
            // nfcLoginConfig is dereferenced here, so it must not be null for the normal and
            // driver-only modes. The admin mode never reads it.
            if(nfcLoginConfig.isUseDriverTagForDrivingLicenceCheck()) {
                loginTasks.add(new UseTagForDrivingLicenceCheckTask(dataServiceProviderAccessor));
            }
            
            loginTasks.add(new FinishLoginTask(dataServiceProviderAccessor));
        } else if(taskType == TASK_ONLY_VEHICLE_BY_ADMIN) {
            loginTasks.add(new CheckUserVehicleInputLoginTask());
            
            loginTasks.add(new LoadCustomerPreferencesLoginTask(dataServiceProviderAccessor));
            loginTasks.add(new RegisterVehicleLoginTask(dataServiceProviderAccessor));
            loginTasks.add(new LoadPreferencesLoginTask(dataServiceProviderAccessor));
            loginTasks.add(new FinishVehicleSetTask(dataServiceProviderAccessor));
        }
    } 
    
    public static void initD8LoginTasks(final List<ILoginTask> loginTasks, final IDataServiceProviderAccessor dataServiceProviderAccessor, final CheckD8DriverInputLoginTask checkD8DriverInputLoginTask) {
        loginTasks.clear();
        
        loginTasks.add(new CheckInternetConnectionLoginTask());
        // The caller's instance is added as is, after the internet check, so the caller keeps a
        // reference to the task that runs in the list.
        loginTasks.add(checkD8DriverInputLoginTask);
        loginTasks.add(new CheckOutgoingMsgQueueLoginTask(dataServiceProviderAccessor));
        loginTasks.add(new DeviceIdentificationCheckLoginTask());
        loginTasks.add(new RegisterVehicleLoginTask(dataServiceProviderAccessor));
        loginTasks.add(new RegisterDriverLoginTask(dataServiceProviderAccessor));               
        loginTasks.add(new LoadPreferencesLoginTask(dataServiceProviderAccessor));
        loginTasks.add(new CheckDeviceTimeLoginTask());
        
        loginTasks.add(new ResetDriverAndVehiclePrefsLoginTask(dataServiceProviderAccessor));
        loginTasks.add(new ClearDriverDocumentsLoginTask(dataServiceProviderAccessor));
        loginTasks.add(new SetStartActionLoginTask(dataServiceProviderAccessor));
        loginTasks.add(new UpdateToursAndMsgsLoginTask(dataServiceProviderAccessor));
        loginTasks.add(new SetDriverLanguageLoginTask());
        loginTasks.add(new SetUserAlarmsLoginTask());
        loginTasks.add(new LoadTasksLoginTask(dataServiceProviderAccessor));
        loginTasks.add(new CheckNavigationLicensesLoginTask());
        // Unlike the normal sequence, this variant has no user input checks and no logoff or NFC
        // step, and it signals an automatic login before finishing.
        loginTasks.add(new AutomaticLoginSignalisationLoginTask());
        
        loginTasks.add(new FinishLoginTask(dataServiceProviderAccessor));
    }
}
