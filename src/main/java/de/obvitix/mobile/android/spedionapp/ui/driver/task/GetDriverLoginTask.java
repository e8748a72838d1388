/*
 * Looks up the driver record through the REST client and stores it in loginData.resolvedDriver. An
 * entered PIN takes precedence over a DIN read from a driver card, and an empty string counts as
 * absent. With neither a PIN nor a DIN, nothing is looked up and the task succeeds. Lookups are
 * retried once per webservice the client reports, and the last RestfulSimpexException decides the
 * error if every attempt fails.
 */
package de.obvitix.mobile.android.spedionapp.ui.driver.task;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.DriverLoginType;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.AbstractLoginTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

public class GetDriverLoginTask extends AbstractLoginTask {

	@Override
	public void doTask(LoginData loginData, ContextWrapper contextWrapper, IProgressUpdater updater) throws LoginException {
		RestfulSimpexClient client = RestfulSimpexClient.createClient(contextWrapper);
		RestfulSimpexException lastException = null;
        for (int i = 0; i < client.NrOfWebservices(); ++i) {
        	try{
        		// If both a PIN and a DIN are set, only the PIN is used.
        		if (loginData.enteredDriverPin != null && !loginData.enteredDriverPin.equals("")) {
        			loginData.resolvedDriver = client.getDriver(loginData.enteredDriverPin) ;
            	}
        		else if(loginData.readDriverDin != null && !loginData.readDriverDin.equals("")) { 
        			// This inner catch keeps a failed DIN lookup out of the retry loop. The error
        			// goes to the three-argument handler together with the DIN, the task then
        			// returns normally, and resolvedDriver keeps its previous value.
        			try {
        				LogEx.i("Login Codriver with Din "+loginData.readDriverDin) ;
	        			loginData.resolvedDriver = client.getDriverByDin(loginData.readDriverDin);
	
	        			// getDriverByDin can yield null without an exception, and in that case no
	        			// login type is set.
	        			if(loginData.resolvedDriver != null) {
	        				LogEx.i("Login Codriver Resolved Driver " + loginData.readDriverDin) ;
	        				// Drivers found by PIN keep whatever loginType the client returned;
	        				// only card lookups are marked here.
	        				loginData.resolvedDriver.loginType = DriverLoginType.AutomaticallyByDriverCard;
	        			}
	        		} catch(RestfulSimpexException exp){
	        			// don't need to supply known last error, since the communication has been successful 
	        			handleRestfulSimpexException(exp, contextWrapper, loginData.readDriverDin);
	        		}        			
        		}
        		
        		// Communication successful -> return
        		return ;
        	} catch(RestfulSimpexException exp) {
        		lastException = exp;
        	}
        }
        
        // Reached only when every attempt threw. A false result from the handler turns the last
        // error into a LoginException.
        if(!handleRestfulSimpexException(lastException, contextWrapper)) {
        	throw new LoginException(MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.lbl_login_error_text_driver),
    				lastException.getMessage()));
        }
	}
	
	@Override
	public void cancel() {
		// do nothing
		
	}

	@Override
	public String getShortDescription(ContextWrapper contextWrapper) {
		return contextWrapper.getString(R.string.lbl_login_task_register_driver);
	}
}
