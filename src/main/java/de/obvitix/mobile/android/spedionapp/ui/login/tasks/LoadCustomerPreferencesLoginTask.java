/*
 * Downloads the customer's settings from the server during login and writes them to preference
 * storage. Each attempt reads the customer from preferences, disconnects and stops the
 * data-processing service, fetches the settings by customer Id, writes them and then starts and
 * reconnects the service, so the service is not running while the preferences are replaced. A
 * failed download restarts the service before the exception reaches the retry loop. That loop
 * makes up to NrOfWebservices() attempts and hands the last failure to
 * handleRestfulSimpexException.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Customer;
import de.obvitix.mobile.android.spedionapp.model.data.Settings;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingService;
import de.obvitix.mobile.android.spedionapp.ui.login.IDataServiceProviderAccessor;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

public class LoadCustomerPreferencesLoginTask extends AbstractLoginTask {
	
	/**
	 * Used to disconnect from and reconnect to the data-processing service around the settings
	 * download.
	 */
	private final IDataServiceProviderAccessor dataServiceProviderAccessor;
		
	public LoadCustomerPreferencesLoginTask(final IDataServiceProviderAccessor dataServiceProviderAccessor) {    
		this.dataServiceProviderAccessor = dataServiceProviderAccessor;
    }

    @Override
    public void doTask(final LoginData loginData, final ContextWrapper contextWrapper, final IProgressUpdater progressUpdater) throws LoginException {	
	    final RestfulSimpexClient client = RestfulSimpexClient.createClient(contextWrapper);
	    
	    RestfulSimpexException lastException = null;
	    // Retry loop: the first successful attempt returns at once, and each
	    // RestfulSimpexException is caught at the bottom with only the most recent one kept. With
	    // two web services and two failures, the second failure is the one reported.
	    for(int i = 0; i < client.NrOfWebservices(); ++i) {
	    	try {
                final Customer customer = Customer.loadFromPreference(contextWrapper);
                LogEx.v("Login Settings wurden aktualisiert.");
                
                final Intent service = new Intent(contextWrapper, DataProcessingService.class);
		        // The same intent object is used to stop the service and to start it again on both
		        // the success and the failure path.
		        service.setAction(IDataProcessingService.class.getName());

                // Disconnect and stop happen before the download. Start and connect happen
                // after the settings are written, so the service starts again on the new
                // preferences, or right after a failed download.
                dataServiceProviderAccessor.disconnect();
                LogEx.v("Service wird gestoppt");
		        contextWrapper.stopService(service);
	        	final Settings settings;
	        	try {
	        		settings = client.getCustomerSettings(customer.Id);
	        	} catch(final RestfulSimpexException e) {
	        		contextWrapper.startService(service);
	        		dataServiceProviderAccessor.connect();
	        		throw e;
	        	}

		        LogEx.v("Login Prefs Download finished");
                
			    settings.writeSettingsToPrefsStorage(contextWrapper);
			    LogEx.v("Login Settings wurden aktualisiert.");
			    
			    contextWrapper.startService(service);
			    dataServiceProviderAccessor.connect();
			    return;
	    	} catch(final RestfulSimpexException e){		
	    		lastException = e;
	    	}
	    }
		
	    // Reached only when no attempt returned. A LoginException is thrown unless
	    // handleRestfulSimpexException reports the failure as handled, with the exception's
	    // message inserted into the localized error text.
	    if( !handleRestfulSimpexException(lastException, contextWrapper) ) {		        	
	    	throw new LoginException( MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.lbl_load_preferences_error), lastException.getMessage()));
	    }
    }
    
    @Override
    public void cancel() {
    	
    }

    @Override
	public String getShortDescription(final ContextWrapper contextWrapper) {
		return contextWrapper.getString(R.string.lbl_login_task_load_customer_perferences);
	}
}
