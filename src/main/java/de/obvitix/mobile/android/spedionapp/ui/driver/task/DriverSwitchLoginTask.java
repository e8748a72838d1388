/*
 * Switches the stored current driver with the driver already resolved into the login data. The
 * resolved driver is saved as the driver, and the previous driver takes its place in the stored
 * co-driver list. The work is retried once per webservice the client reports, and it returns after
 * the first attempt that throws no RestfulSimpexException. When a PIN was entered,
 * loginData.resolvedDriver must already be set, for example by GetDriverLoginTask.
 */
package de.obvitix.mobile.android.spedionapp.ui.driver.task;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.CoDrivers;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.AbstractLoginTask;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

public class DriverSwitchLoginTask extends AbstractLoginTask {

	@Override
	public void doTask(LoginData loginData, ContextWrapper contextWrapper, IProgressUpdater updater) throws LoginException {
		RestfulSimpexClient client = RestfulSimpexClient.createClient(contextWrapper);
		RestfulSimpexException lastException = null;
        // Each pass reuses the same client. Only a RestfulSimpexException moves on to the next
        // pass; any other exception leaves the method.
        for (int i = 0; i < client.NrOfWebservices(); ++i) {
        	try{
        		String driverPin = loginData.enteredDriverPin ;
            	// Without an entered PIN nothing is switched, and the task returns as successful.
            	if (driverPin != null) {
            		client.setDriver(driverPin);
            		Driver oldDriver = Driver.loadFromPreference(contextWrapper);
            		Driver newDriver = loginData.resolvedDriver;
            		
            		// Exposes the driver who was current before the switch through the shared
            		// login data.
            		loginData.coDriverManagementOldDriver = oldDriver;
            		
            		// Actualize both driver preferences
                    newDriver.saveAsPreference(contextWrapper);
                    CoDrivers coDrivers = CoDrivers.loadFromPreference(contextWrapper);
               	    // Removing the new driver first keeps it from being listed as both driver and
               	    // co-driver. For example, with driver A and co-drivers {B}, switching to B
               	    // leaves driver B and co-drivers {A}, provided remove matches B.
               	    coDrivers.remove(newDriver);
               	    coDrivers.add(oldDriver);
               	    coDrivers.saveAsPreference(contextWrapper);
            	}
        		// Communication successful -> return
        		return ;
        	} catch(RestfulSimpexException exp) {
        		lastException = exp;
        	}
        }
        
        // Reached only after every attempt threw. A true result from the handler absorbs the
        // failure, and the task ends without error.
        if(!handleRestfulSimpexException(lastException, contextWrapper)) {
        	throw new LoginException(MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.lbl_login_error_text_driver),
    				lastException.getMessage()));
        }
	}
	
	/**
	 * The task keeps no state between calls, so there is nothing to interrupt.
	 */
	@Override
	public void cancel() {
		// do nothing
		
	}

	@Override
	public String getShortDescription(ContextWrapper contextWrapper) {
		return contextWrapper.getString(R.string.lbl_login_task_register_driver);
	}
}
