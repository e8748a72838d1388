/*
 * Finds gas stations around the device's current GPS position, lists them with their straight-line
 * distance, and starts a fueling session in another app when a station close enough is tapped.
 * onDataServiceConnected asks the data service for a position and FMS data, and the answers arrive
 * in the visitor from getGetBundleVisitor. A position fix starts an asynchronous loadGasStations
 * whose result fills gasStationArrayAdapter. A tap on a station within the configured radius runs
 * doSecurityChecksAndGenerateToken off the UI callback; that call refreshes lastFmsData through
 * updateFMSData, which polls the fmsUpdateDone flag set by the FMS visitor. The token and vehicle
 * data then go to startFueling, and gasStationResult is shared with the map button.
 */
package de.obvitix.mobile.android.spedionapp.ui.fuelAndPay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutFuelingActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.FmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsPositionGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.Customer;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.fueling.FuelingAccessTokenResult;
import de.obvitix.mobile.android.spedionapp.model.fueling.GasStation;
import de.obvitix.mobile.android.spedionapp.model.fueling.GasStationResult;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.WebServiceNotReachableRestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.fuelAndPay.securityCheck.AbstractFuelAndPaySecurityCheckConfig;
import de.obvitix.mobile.android.spedionapp.ui.fuelAndPay.securityCheck.FmsDataFuelAndPaySecurityCheckConfig;
import de.obvitix.mobile.android.spedionapp.ui.fuelAndPay.securityCheck.FuelAndPaySecurityCheckConfig;
import de.obvitix.mobile.android.spedionapp.ui.fuelAndPay.securityCheck.IFuelAndPaySecurityCheck;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.handler.TaskRunner;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class FuelAndPayActivity extends AbstractDataServiceClient
{

    public static final int REQUEST_CODE = 5774;
    
    /**
     * Data types this client takes from the data service, returned by getDataTypes; the instance
     * initializer of the anonymous subclass fills it once with the info, location and FMS event
     * types.
     */
    private static final List<DataType> dataTypes = new ArrayList<DataType>()
    {
        private static final long serialVersionUID = 2210372843589477565L;

        
		{
            add(DataType.INFO);
            add(DataType.LOCATION);
            add(DataType.FMSEVENT);
        }
    };
    
    private LayoutFuelingActivityBinding binding;
    
    private GasStationArrayAdapter gasStationArrayAdapter;

    /**
     * Checks built by initSecurityChecks; areSecurityChecksPassed runs them in list order, and all
     * must pass before a token is requested.
     */
    private ArrayList<IFuelAndPaySecurityCheck> securityChecks = new ArrayList<IFuelAndPaySecurityCheck>();
    
    /**
     * Position the last search was made for; null until the first fix with a location, and the
     * reference point for the 500 m re-search threshold.
     */
    private GpsInfo lastGpsInfo;
    
    /**
     * Latest FMS snapshot from the FMS visitor; stays null if no bundle has arrived, and keeps its
     * old value when reading a new one fails.
     */
    private FmsData lastFmsData;
    
    private TaskRunner taskRunner;
    
    /**
     * Set by the FMS visitor, reset and polled by updateFMSData to wait for a fresh FMS answer.
     */
    private boolean fmsUpdateDone = false;

	/**
	 * Starts as an empty result so the map button always has an object to pass, even before any
	 * search finished; each search replaces it.
	 */
	private GasStationResult gasStationResult = new GasStationResult();
    
	/**
	 * Requests fresh FMS data first, so each check sees current values, then stops at the first
	 * failing check; an empty check list yields true.
	 */
	private boolean areSecurityChecksPassed()
	{
		boolean result = true;
		if (securityChecks != null) 
    	{
			updateFMSData();
    		for (IFuelAndPaySecurityCheck securityCheck : securityChecks) 
    		{
				result = securityCheck.isPassed(lastFmsData, this);
				if(!result)
				{
					break;
				}
			}
    	}
		
		return result;
	}

	/**
	 * Writes the straight-line distance into each station object itself; the item click handler
	 * compares this value with the start-fueling radius.
	 */
	private void calcAirDist(List<GasStation> gasStationlist, GpsInfo position)
	{
		for (GasStation gasStation : gasStationlist) 
		{
			gasStation.airDistanceInMeter = position.location.distanceBetweenInMeter(gasStation.Latitude, gasStation.Longitude);
		}
	}

	/**
	 * Either returns a token or throws, so the caller's error path handles both a failed check and
	 * a failed request; the token error carries a localized message.
	 */
	private FuelingAccessTokenResult doSecurityChecksAndGenerateToken() throws Exception 
	{
		if(areSecurityChecksPassed())
		{
			RestfulSimpexClient client = RestfulSimpexClient.createClient(this);
			try {
				return client.getFuelingAccessToken(getEnvironment());
			}
			catch (RestfulSimpexException e) 
			{
				LogEx.e(e);
				throw new Exception(getString(R.string.fuel_and_pay_err_loading_access_token), e);
			}
		}
		else
		{
			throw new Exception("Security checks are not passed.");
		}
	}
	
	/**
	 * Must be set before fueling starts, because startFueling calls toUpperCase on this value.
	 */
	private String getEnvironment() 
	{
		return PrefsHelper.loadPref(this, "FUEL_AND_PAY_ENVIRONMENT");
	}

	private String getFuelSearchRunningString() 
	{
		// With the default radius of 20.0, the value 20.0 is formatted into the first placeholder
		// of the running-search text.
		String msg = MessageFormat.format(getString(R.string.fueling_search_running), getGasStationSearchRadius());
		return msg;
	}

	private Double getGasStationSearchRadius()
	{
		// Search radius in kilometres; 20.0 when nothing is stored.
		return PrefsHelper.loadDoublePref(this, "FUEL_AND_PAY_SEARCH_RADIUS_IN_KM", 20.0);
	}

	private void initSecurityChecks()
    {
    	// Cleared first so a repeated call replaces the checks instead of adding duplicates.
    	securityChecks.clear();
    	FuelAndPaySecurityCheckConfig fuelAndPaySecurityCheckConfig = PrefsHelper.loadXmlPref(this, "FUEL_AND_PAY_SECURITY_CHECK_CONFIG", FuelAndPaySecurityCheckConfig.class);
   
    	// With no stored config or a null list, one FMS data check is used; a config with an empty
    	// list leaves no checks, so every tap passes.
    	if(fuelAndPaySecurityCheckConfig == null || fuelAndPaySecurityCheckConfig.securityCheckConfigs == null)
    	{
    		securityChecks.add(new FmsDataFuelAndPaySecurityCheckConfig().build());
    	}
    	else 
    	{
    		for (AbstractFuelAndPaySecurityCheckConfig securityCheckConfig : fuelAndPaySecurityCheckConfig.securityCheckConfigs) 
    		{
				securityChecks.add(securityCheckConfig.build());
			}
    	}
    	
    	LogEx.v("Init security checks done. Active = " + securityChecks.size());
    }

	/**
	 * Searches around lastGpsInfo, which the GPS visitor sets before starting this task. Returns
	 * null when the response holds no station list, which the caller shows as no stations found.
	 */
	private List<GasStation> loadGasStations() throws Exception
    {
        RestfulSimpexClient client = RestfulSimpexClient.createClient(this);
        try
        {
            SerializableLocation loc = lastGpsInfo.location;
            
            Double radius = getGasStationSearchRadius();
            String environment = getEnvironment();
            
            gasStationResult = client.getGasStations(loc.latitude, loc.longitude, radius, environment);
            
            List<GasStation> gasStationlist = gasStationResult.GasStations;
            
            if(gasStationlist != null)
            {
            	calcAirDist(gasStationlist, lastGpsInfo);
            	return gasStationResult.GasStations;
            }
            
        }
        catch (WebServiceNotReachableRestfulSimpexException e)
        {
            // An unreachable web service gets a fixed localized text; other REST errors use their
            // own translated message.
            String msg = getString(R.string.pay_and_fuel_err_failed_to_load_gas_stations);
			throw new Exception(msg, e);
        }
        catch (RestfulSimpexException e)
        {
            LogEx.e(e);
            throw new Exception(e.getTranslatedMessage(this), e);
        }
        return null;
    }
    
    @Override
    protected String getActionBarTitle()
    {
        return getString(R.string.fuel_and_pay);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras()
    {
        // No extra creation arguments are given to view model factories.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor()
    {
        return new AbstractGetBundleVistor() 
        {

            @Override
            public void visit(GpsPositionGetBundle aBundle)
            {
                try
                {
                    final GpsInfo positionData = aBundle.getPostion();
                    
                    // search again only when the position moved more than 500 m
                    if(positionData.location != null && (lastGpsInfo == null || 
                    		positionData.location.distanceBetweenInMeter(lastGpsInfo.location) > 500))
                    {
                    	// Stored before the async search so later fixes are measured from this
                    	// point: after a first fix, one 300 m away is ignored and one 600 m away
                    	// starts a new search.
                    	lastGpsInfo = positionData;
                    	taskRunner.executeAsync(() -> 
                    		loadGasStations(), 
                    		new TaskRunner.Callback<List<GasStation>>() 
                    	{
                    		public void onError(String msg) 
                    		{
                    			setLoadingIndicator(false, getFuelSearchRunningString());
                                displayError(msg);
                    			LogEx.e(msg);
                    		};
                    		
                    		@Override
                    		public void onComplete(List<GasStation> result) 
                    		{
                    			setLoadingIndicator(false, getFuelSearchRunningString());
                    			// Cleared before adding so the list shows only the latest search,
                    			// and an empty result leaves an empty list beside the error text.
                    			gasStationArrayAdapter.clear();
                    			if(result != null && result.size() > 0)
                    			{
                    				showSelectGasStationHint();
                    				gasStationArrayAdapter.addAll(result);
                    			}
                    			else
                    			{
                    				String errMsg = getString(R.string.err_no_gasstations_found);
                    				errMsg = MessageFormat.format(errMsg, getGasStationSearchRadius());
                    				
									displayError(errMsg);
                    			}
                    		}

                    	});    
                    }
                    else if(positionData.location == null)
                    {
                    	// Shown only when the fix has no location; a fix within 500 m changes
                    	// nothing on screen.
                    	setLoadingIndicator(false, getFuelSearchRunningString());
                    	displayError(getString(R.string.fuel_and_pay_err_no_gps_location));
                    }
                }
                catch (Exception e)
                {
                    // Exceptions are only logged, so a bad bundle leaves the current list and
                    // state as they were.
                    LogEx.e(e);
                }
            }

            @Override
            public void visit(FmsGetBundle bundle)
            {
                try
                {
                    LogEx.v("New FMS Data");
                    FmsSummary fmsSummary = bundle.getSummary();
                    lastFmsData = fmsSummary.fmsdata;
                }
                catch (Exception e)
                {
                    LogEx.e(e);
                }
                
                // Set even when reading failed, so updateFMSData stops waiting early; lastFmsData
                // then still holds the previous snapshot.
                fmsUpdateDone = true;
            }
        };
    }
    
    private void displayError(final String msg)
    {
    	// Error text uses the theme's red color, resolved from an attribute so it follows dark
    	// mode.
    	binding.gasStationInfo.setText(msg);
    	binding.gasStationInfo.setTextColor(this.getResources().getColor(
    			DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.red)));
    }
    
    private void setLoadingIndicator(final boolean visible, final String label)
    {
    	// The info text and the loading layout are shown mutually exclusively.
    	binding.gasStationInfo.setVisibility(visible ? android.view.View.GONE : android.view.View.VISIBLE);
    	binding.gasStationLoadingLayout.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    	binding.gasStationLoadingInfo.setText(label);
    	
    }
    
    private void showSelectGasStationHint() 
    {
    	// Resets the info text to the selection hint in the normal gray, replacing any earlier red
    	// error.
    	binding.gasStationInfo.setText(R.string.fuel_and_play_select_gasstation);
    	binding.gasStationInfo.setTextColor(this.getResources().getColor(
    			DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.darkGrayOnBackground)));
	}

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Created first so it exists before any visitor callback, which uses it without a null
        // check.
        taskRunner = new TaskRunner();
        super.onCreate(savedInstanceState);

        
        binding = LayoutFuelingActivityBinding.inflate(getLayoutInflater());
        
        // The loading state is set before the content view, so the screen first appears with the
        // search-running text.
        setLoadingIndicator(true, getFuelSearchRunningString());
        
        setContentView(binding.getRoot());

        initSecurityChecks();
        
        gasStationArrayAdapter = new GasStationArrayAdapter(this, new ArrayList<GasStation>());
        binding.gasStationList.setAdapter(gasStationArrayAdapter);
        
        binding.gasStationList.setOnItemClickListener((adapterView, view, pos, id) ->
		{
    		GasStation gasStation = gasStationArrayAdapter.getItem(pos);
    		
    		if(gasStation != null)
    		{
    			// Maximum distance in metres for starting fueling: with a radius of 200, a station
    			// 150 m away starts the token request, one 350 m away opens the navigation dialog.
    			int radius = PrefsHelper.loadIntPref(this, "FUEL_AND_PAY_START_FUELING_MAX_RADIUS_IN_METER");

            	//on airDistance or inside the radius
                if(gasStation.airDistanceInMeter <= radius)
				{
					setLoadingIndicator(true, getString(R.string.fueling_start));
        			taskRunner.executeAsync(() -> doSecurityChecksAndGenerateToken(), new TaskRunner.Callback<FuelingAccessTokenResult>() 
                	{
    					public void onComplete(FuelingAccessTokenResult fuelingAccessTokenResult) 
    					{
    						// The hint replaces any old error, then the external app is started,
    						// then the loading layout is hidden again.
    						showSelectGasStationHint();
    						startFueling(gasStation, fuelingAccessTokenResult);
    						setLoadingIndicator(false, getFuelSearchRunningString());
    					};

    					public void onError(String msg) 
    					{
    						LogEx.e(msg);
    						setLoadingIndicator(false, getFuelSearchRunningString());
    						displayError(msg);
    					};
                    });
				} 
                else 
        		{
                	// Too far away to fuel, so the user is offered the station's location or
                	// navigation instead.
                	new ShowGasstationOrStartNavigationUtility(gasStation, this).onCreateDialog().show();
				}
            }
		});
        
        binding.gasStationMapButton.setOnClickListener(new View.OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{
				Intent showMapIntent = new Intent();
				showMapIntent.setClass(FuelAndPayActivity.this, FuelAndPayMapsV2GoogleActivity.class);
				try 
				{
					// A failure to attach the result is only logged; the map is still opened
					// without it.
					showMapIntent.putExtra("GasStationResult", gasStationResult);
				} 
				catch (Exception e) 
				{
					LogEx.e(e);
				}
				
				startActivity(showMapIntent);
			}
		});
    }

	@Override
    public void onDataServiceConnected()
    {
        get(new GpsPositionGetBundle().buildBundle());
        get(new FmsGetBundle().buildBundle());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    /**
     * Builds an implicit intent for the fueling action, carrying the token, station, driver,
     * vehicle, customer and environment. It runs in a new task and is handled by whichever
     * installed app declares that action.
     */
    public void startFueling(GasStation gasStation, FuelingAccessTokenResult fuelingAccessTokenResult) 
	{
		Intent fuelingIntent = new Intent();
		fuelingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fuelingIntent.setAction("de.obvitix.mobile.android.fuel_and_pay.FUEL_AND_PAY_ACTION");

		// Only the token length is logged, so the token itself stays out of the log.
		LogEx.v("FuelingAccessTokenLength = " + fuelingAccessTokenResult.AccessToken.length());
		
		fuelingIntent.putExtra("Token", fuelingAccessTokenResult.AccessToken);
		fuelingIntent.putExtra("GasStationId", gasStation.Id);
		
		Vehicle vehicle = Vehicle.loadFromPreference(this);
		Customer customer = Customer.loadFromPreference(this);
		Driver driver = Driver.loadFromPreference(this);
		
		fuelingIntent.putExtra("DriverId", driver.Id);
		fuelingIntent.putExtra("VehicleId", vehicle.Id);
		fuelingIntent.putExtra("VehicleNumberPlate", vehicle.getNumberPlate());
		fuelingIntent.putExtra("CustomerId", customer.Id);
		fuelingIntent.putExtra("Environment", getEnvironment().toUpperCase());
		
		// Odometer, FMS timestamp and driver card are added only while FMS is connected, and the
		// card number only when one is read from slot 1.
		if(lastFmsData != null && lastFmsData.isConnected())
		{
			fuelingIntent.putExtra("FMSTimeStamp", lastFmsData.getTimestampOfFmsData());
			fuelingIntent.putExtra("Odometer", lastFmsData.getTotalDistance());
			
			String cardNumberInSlot = lastFmsData.getDriverCardNumberInSlot1();
			
			if(cardNumberInSlot != null)
			{
				fuelingIntent.putExtra("DriverCardNumberInSlot1", cardNumberInSlot);
			}
		}
		
		try
		{
			startActivity(fuelingIntent);
		}
		catch (ActivityNotFoundException e)
		{
			DialogFragment notInstalledDialog = ObvitixTextDialogFragment.newInstance(
					getString(R.string.error_obvitix_fuel_and_pay_not_installed_title), 
					getString(R.string.error_obvitix_fuel_and_pay_not_installed_desc),
					getString(R.string.lbl_ok), 
					null);
			
			notInstalledDialog.show(getSupportFragmentManager(), "ActivityNotFound");
		}
	}
    
    /**
     * Requests FMS data and blocks the calling thread for up to 25 polls of 100 ms, about 2.5 s.
     * If the visitor answers during the third poll, it logs "after 2". After a timeout it returns
     * anyway, and callers then use whatever lastFmsData holds.
     */
    public void updateFMSData()
    {
    	final int retryCount = 25;
    	
    	fmsUpdateDone = false;
    	//Synchronous FMS Update
    	get(new FmsGetBundle().buildBundle());
    	for(int i = 0; i < retryCount; i++)
    	{
    		try 
    		{
				Thread.sleep(100);
			} catch (InterruptedException e) 
    		{
				LogEx.e(e);
			}
    		
    		if(fmsUpdateDone)
    		{
    			LogEx.v("FMS Update done after " + i);
    			break;
    		}
    	}
    }
	@Override
	public List<DataType> getDataTypes()
	{
		// The same shared list is returned on every call.
		return dataTypes;
	}
	
	@Override
	public IProcessBundleVisitor getGetProcessVisitor()
	{
		// This client supplies no process visitor.
		return null;
	}
}
