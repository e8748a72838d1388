package de.obvitix.mobile.android.spedionapp.service.fms.implementations.gpsbased;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.device.gps.ILocationListener;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerInternalState;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerState;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FMSManagerType;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.AbstractFmsManager;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;

/**
 * GPS based FMS manager which derives speed and motion
 * from the positions delivered by the GpsPositionCache.
 */
public class GpsBasedFmsManager extends AbstractFmsManager{
	
	/**
	 * Compared with the age of Time_Parsing. While accuracy stays poor, values are only reset once
	 * they are older than this.
	 */
	private static final int GPS_RESET_TIMEOUT = 59000;
	/**
	 * Only speeds strictly above this set TCO_Motion_Detected. A speed of exactly 7 counts as
	 * standing.
	 */
	private static final double MOTION_DETECTED_SPEED = 7d;
	/**
	 * Fixes with accuracy up to and including 20 are used. Worse fixes never update the speed.
	 */
	private static final double MIN_REQUIRED_GPS_ACCURACY = 20d;

	
	/**
	 * Each location is merged into the current FmsData when parse accepts it, so one object
	 * carries the GPS values between fixes.
	 */
	private final ILocationListener locationChangeListener = 
		new ILocationListener()
		{
			@Override
			public void onLocationChange(final SerializableLocation pNewLocation)
			{
				//set values in obvitix fms data structure
				FmsData parsedData = parse(pNewLocation, getFmsData());
				setFmsData(parsedData);
			}
		};
		
	/**
	 * Creates a GpsBasedFmsManager.
	 * @param pProcessingLogic a reference to the mainprocessing logic
	 */
	public GpsBasedFmsManager(IMainProcessingLogic pProcessingLogic){
		super(pProcessingLogic);
	}

	@Override
	public void dispose() {
		super.dispose();
	}
	
	@Override
	protected String getFmsAdapterAddress() {
		// GPS has no Address :-)
		return null;
	}
	
	@Override
	public boolean isEnabled() {
		//always active
		return true;
	}

	/**
	 * Status of GpsFmsManager is Gps-Based.
	 */
	@Override
	public FmsManagerState getStatus() {
		return new FmsManagerState(BluetoothState.BLUETOOTHDISABLED, FmsManagerInternalState.GPS_BASED);
	}

	@Override
	public FMSManagerType getType() {
		return FMSManagerType.GpsBasedFmsManager;
	}
	
	/**
	 * @param pLocation a valid GPS-Position
	 * @param pFmsData an existing FmsData object or null
	 * @return a new FmsData object with Location as Base for parsing or the existing FmsData object
	 */
	public FmsData parse(SerializableLocation pLocation, FmsData pFmsData) {
		
		FmsData resultFmsData = pFmsData;
		
		// A null object or data from any other manager type is discarded. Data from
		// Cangine2FmsManagerUseGps is reused, so its other fields survive and only the GPS fields
		// are overwritten.
		if (resultFmsData == null ||
			resultFmsData.Fms_Manager_Type == null ||
			(resultFmsData.Fms_Manager_Type != FMSManagerType.GpsBasedFmsManager &&
			 resultFmsData.Fms_Manager_Type != FMSManagerType.Cangine2FmsManagerUseGps)) {
			resultFmsData = new FmsData();
		}
		
		//process incoming location data just keep the accuracy in mind
		if (pLocation.accuracy <= MIN_REQUIRED_GPS_ACCURACY) {
			setLocation(pLocation, resultFmsData);
		} else {
			// only reset fmsdata after a period of bad accuracy
			if (resultFmsData.Time_Parsing == null || DateUtilities.getDurationFromNowAsLong(resultFmsData.Time_Parsing) > GPS_RESET_TIMEOUT) {
				resetFmsData(resultFmsData);
			}
		}
		
		return resultFmsData;
	}

	/**
	 * sets the GPS position to Fms_Data object
	 * @param pLocation the location data to set to Fms_Data
	 */
	private void setLocation(SerializableLocation pLocation, FmsData pWorkFmsData) {
		
		pWorkFmsData.Time_Parsing = DateUtilities.getActDateTime();
		// The data is relabelled as GPS based, even when it was reused from
		// Cangine2FmsManagerUseGps.
		pWorkFmsData.Fms_Manager_Type = FMSManagerType.GpsBasedFmsManager;
		pWorkFmsData.setFMSVehicleSpeed(pLocation.speed);
		pWorkFmsData.setValueTimeouted(false);

		if (pLocation.speed > MOTION_DETECTED_SPEED) {
			pWorkFmsData.TCO_Motion_Detected = true;
		} else {
			pWorkFmsData.TCO_Motion_Detected = false;
		}
	}
	
	private void resetFmsData(FmsData pWorkFmsData) {
		
		// Time_Parsing is refreshed here, so the next reset waits another full timeout.
		pWorkFmsData.Time_Parsing = DateUtilities.getActDateTime();
		pWorkFmsData.Fms_Manager_Type = FMSManagerType.GpsBasedFmsManager;
		pWorkFmsData.setFMSVehicleSpeed(0);
		//the distance is kept, because the integrated distance can still be valid
		pWorkFmsData.TCO_Motion_Detected = false;
	}

	@Override
	public void start(String pSettings) {
		// The settings string is ignored.
		this.start();
	}

	@Override
	public void startAggregation(String pSettings) {
		// not implemented in this FMS
	}

	@Override
	public void stopAggregation() {
		// not implemented in this FMS
	}

	@Override
	public boolean canDeliverTireInfo() {
		return false;
	}

	@Override
	public void stop() {
		GpsPositionCache.getInstance().unregisterLocationListener(locationChangeListener);
	}

	@Override
	public void start() {
		GpsPositionCache.getInstance().registerLocationListener(locationChangeListener);
	}
}
