/*
 * Brings the vehicle's preferences up to date during login and then reloads the data that depends
 * on them. The vehicle comes from the login data or, if none was resolved, from the server by the
 * Id stored in preferences. Its PreferencesHash is compared with the local hash, and only on a
 * mismatch is the data-processing service stopped, the vehicle settings downloaded and written,
 * and the service restarted. Afterwards the driver and vehicle are saved, POI, trailer, bundle and
 * geofence data are reloaded, and optional lists are downloaded. The sequence is retried up to
 * NrOfWebservices() times, and a WiFi configuration check runs last.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Settings;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleList;
import de.obvitix.mobile.android.spedionapp.model.msg.text.recievers.LoadAllVehiclesOfCustomerMessageReceiver;
import de.obvitix.mobile.android.spedionapp.model.msg.text.recievers.MessageReceiverList;
import de.obvitix.mobile.android.spedionapp.model.msg.text.recievers.definition.ExtendedTextMessageRecieversDefintion;
import de.obvitix.mobile.android.spedionapp.model.poi.PoiDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementDefinitions;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.BundleDataPrefLoader;
import de.obvitix.mobile.android.spedionapp.service.event.generator.geofence.GeofenceLoader;
import de.obvitix.mobile.android.spedionapp.ui.login.IDataServiceProviderAccessor;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.tour.TourUpdateUtility;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementDefinitionsPrefLoader;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

public class LoadPreferencesLoginTask extends AbstractLoginTask {
		
	/**
	 * Package-visible. Used to stop and restart the data-processing service and to report a login
	 * without preference changes.
	 */
	IDataServiceProviderAccessor dataServiceProviderAccessor;
		
	public LoadPreferencesLoginTask(final IDataServiceProviderAccessor dataServiceProviderAccessor) {    
		this.dataServiceProviderAccessor = dataServiceProviderAccessor;
    }    
	
	/**
	 * Delegates to WiFiManagerConfigCheck, whose LoginException propagates to the caller of
	 * doTask.
	 */
	private void validatePrefs(final ContextWrapper contextWrapper) throws LoginException {
		new WiFiManagerConfigCheck().checkWiFiManagerConfig(contextWrapper);
	}

    @Override
    public void doTask(final LoginData loginData, final ContextWrapper contextWrapper, final IProgressUpdater progressUpdater) throws LoginException {	
	    final RestfulSimpexClient client = RestfulSimpexClient.createClient(contextWrapper);
	    
	    RestfulSimpexException lastException = null;
	    for(int i = 0; i < client.NrOfWebservices(); ++i) {
	    	try {	    		
	    		// A vehicle already resolved in the login data is used as is. Otherwise the
	    		// vehicle Id saved in preferences is looked up on the server, which can throw and
	    		// start the next attempt.
	    		final Vehicle vehicle = (loginData.resolvedVehicle == null) ? client.getVehicle(Vehicle.loadFromPreference(contextWrapper).Id) : loginData.resolvedVehicle;
			    LogEx.v("Login - Prefs Compare Start" + vehicle.Id);
			    final String currentPrefsHash = PrefsHelper.getPrefsHash(contextWrapper);
			    // The download is skipped only when both hashes are non-null and equal. If either
			    // hash is null, the settings are downloaded.
			    if(vehicle.PreferencesHash != null && currentPrefsHash != null && vehicle.PreferencesHash.equals(currentPrefsHash)) {
			    	LogEx.v("Login Prefs sind identisch");
			    	// The flag is set on both branches, so a value left from an earlier attempt is
			    	// always overwritten.
			    	loginData.prefAlreadyUpToDate = true;
			    	dataServiceProviderAccessor.onLoginWithoutPrefsChange();
			    	
			    } else {
			    	loginData.prefAlreadyUpToDate = false;
			    	LogEx.v("Login Prefs unterscheiden sich Local:" + currentPrefsHash +" Server: " + vehicle.PreferencesHash);
			        
			        final Intent service = new Intent(contextWrapper, DataProcessingService.class);
			        service.setAction(IDataProcessingService.class.getName());
		        
			        // The service is disconnected and stopped before the new settings are written,
			        // and started and reconnected again after the write or after a failed download.
			        dataServiceProviderAccessor.disconnect();
			        LogEx.v("Service wird gestoppt");
			        contextWrapper.stopService(service);
			        try {
		        
				    final Settings settings = client.getVehicleSettings(vehicle.Id);
				    
				    LogEx.v("Login Prefs Download finished");
				    
					settings.writeSettingsToPrefsStorage(contextWrapper);
					LogEx.v("Login Settings wurden aktualisiert.");
			        } finally {
			            contextWrapper.startService(service);
			            dataServiceProviderAccessor.connect();
			        }
			    }
		        
		        // Stamps the current date and time as the login time and saves the driver. This is
		        // skipped when no driver was resolved.
		        if(loginData.resolvedDriver != null) {
		        	loginData.resolvedDriver.loginTime = DateUtilities.getActDateTime();
		        	loginData.resolvedDriver.saveAsPreference(contextWrapper);
		        }
	
		        // Only a vehicle from loginData is saved. A vehicle fetched from the server above
		        // is used for the hash check but is not stored here.
		        if(loginData.resolvedVehicle != null) {
		        	loginData.resolvedVehicle.saveAsPreference(contextWrapper);
		        }

			    LogEx.v("Prefs - Reload Pois - Start");
		        PoiDefinitionBuilder.getInstance(contextWrapper).reload(contextWrapper);
		        // Reset before the definitions are read, so the read happens after any new
		        // settings have been written.
		        TrailerManagementDefinitionsPrefLoader.reset();
                final TrailerManagementDefinitions trailerManagementDefinitions = TrailerManagementDefinitionsPrefLoader.getTrailerManagementDefinitions(contextWrapper);
                
                BundleDataPrefLoader.reset();
                
                // The trailer and load-carrier list is downloaded only when the trailer input
                // modes or the load-carrier input modes include PreloadedList. A null definitions
                // object or a null mode list counts as not allowed. Example: trailer modes null
                // and load-carrier modes containing PreloadedList, so the download runs.
                if(trailerManagementDefinitions != null && 
                        ((trailerManagementDefinitions.getAllowedInputModes() != null && trailerManagementDefinitions.getAllowedInputModes().contains(TrailerManagementDefinitions.TrailerManagementInputMode.PreloadedList)) 
                                || (trailerManagementDefinitions.getAllowedLoadCarrierInputModes() != null && trailerManagementDefinitions.getAllowedLoadCarrierInputModes().contains(TrailerManagementDefinitions.TrailerManagementInputMode.PreloadedList)))
                        ) {
                    VehicleList trailerAndLoadCarrierList = client.getTrailerAndLoadCariersOfCustomer(trailerManagementDefinitions.getPreloadedListGroupName());
                    // When the server returns null, nothing is saved.
                    if(trailerAndLoadCarrierList != null) {                        
                        trailerAndLoadCarrierList.saveTrailersAndLoadcarieresAsPreference(contextWrapper);
                    } 
                }
                
                final MessageReceiverList recieverList = ExtendedTextMessageRecieversDefintion.loadFromPrefs(contextWrapper);
                // Vehicles of the customer are fetched only if the receiver definitions include a
                // LoadAllVehiclesOfCustomerMessageReceiver. Null is passed as the argument.
                if(recieverList != null && recieverList.hasReceiverOfType(LoadAllVehiclesOfCustomerMessageReceiver.class)) {
                    VehicleList vehiclesOfCustomer = client.getAllVehiclesOfCustomer(null);
                    if(vehiclesOfCustomer != null) {
                        vehiclesOfCustomer.saveAllVehiclesOfCustomerAsPreference(contextWrapper);
                    }
                }
                
		        GeofenceLoader.getInstance(contextWrapper).reload(contextWrapper);
			    LogEx.v("Prefs - Reload Pois - Finished");
			    
			    TourUpdateUtility.resetTourUpdateColor();
			    
			    // Supported translation languages are loaded only when the
			    // ONLINE_TRANSLATION_ENABLED preference is true.
			    if(PrefsHelper.loadBooleanPref(contextWrapper, "ONLINE_TRANSLATION_ENABLED")) {
			        client.getSupportedTranslationLanguages().saveInPrefs(contextWrapper);
			    }
	        	
			    // success: no exception is passed on to the error handling below
			    lastException = null;
	        	break;
	    	} catch(final RestfulSimpexException e){		
	    		// A failure in any step of the attempt, including the optional downloads after the
	    		// settings were written, starts the whole sequence again in the next iteration.
	    		lastException = e;
	    	}
	    }
		
	    // Reached either after the break, with lastException null, or after every attempt failed.
	    // A LoginException is thrown unless the failure is reported as handled.
	    if( !handleRestfulSimpexException(lastException, contextWrapper) ) {		        	
	    	throw new LoginException( MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.lbl_load_preferences_error), lastException.getMessage()));
	    }
	    
	    // Reached after success or after a handled failure, so the WiFi check also runs when the
	    // download could not complete.
	    validatePrefs(contextWrapper);
    }

    @Override
    public void cancel() {
    	
    }

    @Override
	public String getShortDescription(final ContextWrapper contextWrapper) {
		return contextWrapper.getString(R.string.lbl_login_task_load_perferences);
	}
}
