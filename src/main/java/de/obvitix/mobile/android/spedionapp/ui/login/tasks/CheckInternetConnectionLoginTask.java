/*
 * Login step that first checks the device has a connected network and then that a webservice host
 * name resolves. Either failure raises a LoginException, and doTask runs the WiFi manager config
 * check before the exception propagates.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;
import android.net.NetworkInfo;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.communication.WebserviceUrlChooser;
import de.obvitix.mobile.android.spedionapp.service.communication.fallback.WebServiceUrlChooserWithOnlineFallbackLookUp;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;

public class CheckInternetConnectionLoginTask extends AbstractLoginTask {

	@Override
	public void doTask(LoginData loginData, ContextWrapper contextWrapper, IProgressUpdater progressUpdater) throws LoginException {
		try {
			// The order matters: name resolution is tried only once a network is connected, so an
			// offline device gets the internet message instead.
			checkInternetConnection(contextWrapper);
	        checkNameResolveing(contextWrapper);
		} catch (LoginException ex) {
			new WiFiManagerConfigCheck().checkWiFiManagerConfig(contextWrapper);
			throw ex;
		}
	}
	
	public void checkNameResolveing(ContextWrapper contextWrapper) throws LoginException {
		// make name resolving

        String serviceUri = PrefsHelper.loadPref(contextWrapper, "WEBSERVICE_URI");
        WebserviceUrlChooser webServiceUrlChooser = new WebServiceUrlChooserWithOnlineFallbackLookUp(serviceUri,contextWrapper);
        
        // Tries at most nrOfAvailableUrls hosts, and the first one that resolves ends the method.
        // On UnknownHostException the current URL is marked unreachable before the next getUrl
        // call. Example: with two URLs where only the second resolves, the first is marked and the
        // method returns on the second pass.
        for (int i = 0; i < webServiceUrlChooser.nrOfAvailableUrls(); i++) {
        
			try {
				InetAddress addr;
				URI url = URI.create(webServiceUrlChooser.getUrl());
										
			    addr = InetAddress.getByName(url.getHost());
	
			    if (addr==null) {
			    	throw new UnknownHostException();
			    }
			    return;
			 
			} catch (UnknownHostException ex) {
				webServiceUrlChooser.setCurrentUrlIsNotReachable();
				// Try next URL.
			}
        }
        
	    // Reached only when no URL resolved. The message has the app name substituted.
	    throw new LoginException(CompanyBrandingHelper.replaceAppName(contextWrapper, R.string.WebServerNameCouldNotBeResolved));
 
	}
	
	public void checkInternetConnection(ContextWrapper contextWrapper) throws LoginException {
		NetworkInfo networkInfo = NetworkInfoHelper.getNetworkInfo(contextWrapper);
		// Missing network info and a network that is not connected both count as offline.
		if (networkInfo == null || !networkInfo.isConnected()) {
			throw new LoginException(contextWrapper.getString(R.string.InternetNotAvailable));
		}
	}

	@Override
	public void cancel() {
		
	}

	@Override
	public String getShortDescription(ContextWrapper contextWrapper) {
		return contextWrapper.getString(R.string.lbl_login_task_check_internet);
	}

}
