package de.obvitix.mobile.android.spedionapp.service.fms.implementations.gpsbased;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

/**
 * Test implementation of the GPS based FMS manager which sets fixed
 * total values before the data is handed on.
 */
public class AltitudeDifferenceTestFmsManager extends GpsBasedFmsManager {
	
	public AltitudeDifferenceTestFmsManager(IMainProcessingLogic pProcessingLogic) {
		super(pProcessingLogic);
	}

	
	/**
	 * Replaces Total_Distance, Engine_Hours and Total_Fuel_Consumption with fixed test values.
	 */
	@Override
	protected void setFmsData(FmsData pDataToSet) {
		pDataToSet.setTotalDistance(100000);
		pDataToSet.Engine_Hours = 10000;
		pDataToSet.Total_Fuel_Consumption = 1000;
		// The fixed values are written before the base call, so the base implementation already
		// sees them.
		super.setFmsData(pDataToSet);
	}
}
