/*
 * Accepts tachograph driver data only once it has stayed stable. isFMSDataValid rejects a sample
 * that is null, not connected to the DTCO, has missing presence flags or IDs, or has an ID
 * starting with RESPONSE. Each accepted sample goes into a sliding window shared across calls. The
 * method returns true only when every sample in the full window matches the oldest in driver
 * presence and IDs. Rejected samples neither enter nor reset the window.
 */
package de.obvitix.mobile.android.spedionapp.service.login;

import de.obvitix.mobile.android.base.util.log.ILogger;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;

public class DtcoDataFilter {
	
	/**
	 * Window of accepted samples, oldest first. Once it is full it holds exactly
	 * requiredNrOfSameValues entries.
	 */
	private final ArrayList<FmsData> lastFMSValues = new ArrayList<FmsData>();
	private int requiredNrOfSameValues = 10;
	private ILogger logger;

	public DtcoDataFilter(int requiredNrOfSameValues, ILogger logger) {
		super();
		this.requiredNrOfSameValues = requiredNrOfSameValues;
		this.logger = logger;
	}
	
	private boolean isDTCODataEqual(FmsData fmsData1, FmsData fmsData2) {
		
		// The field set to compare is chosen by the first sample's D8 connection alone.
		if (fmsData1.isConnectedToDTCOViaD8())
		{
			//**Driver via D8
			return (fmsData1.D8_TCO_Driver_1_Present == fmsData2.D8_TCO_Driver_1_Present &&
					fmsData1.D8_TCO_Driver_2_Present == fmsData2.D8_TCO_Driver_2_Present &&
					isObjectEqual(fmsData1.D8_TCO_Driver1_ID, fmsData2.D8_TCO_Driver1_ID) && 
					isObjectEqual(fmsData1.D8_TCO_Driver2_ID, fmsData2.D8_TCO_Driver2_ID));
			
		}else
		{
			//**Driver via old api
			return (isObjectEqual(fmsData1.TCO_Driver_1_Present, fmsData2.TCO_Driver_1_Present) &&
					isObjectEqual(fmsData1.TCO_Driver_2_Present, fmsData2.TCO_Driver_2_Present) &&
					isObjectEqual(fmsData1.TCO_Driver1_ID, fmsData2.TCO_Driver1_ID) && 
					isObjectEqual(fmsData1.TCO_Driver2_ID, fmsData2.TCO_Driver2_ID));			
		}
	}
	
	private boolean isDriverDinInvalid(String dinValue){
		// Case-insensitive prefix test; a null ID counts as valid.
		return (dinValue != null && dinValue.toUpperCase().startsWith("RESPONSE"));
	}
	
	private boolean isObjectEqual(Object value1, Object value2) {
		return (value1 == null && value2 == null) || (value1 != null && value2 != null && value1.equals(value2));
	}
	
	public boolean isFMSDataValid(FmsData fmsData, String logPrefix) {
		
		if (fmsData == null) {
			return false;
		}
		
		if (!fmsData.isConnectedToDTCO()){
			return false;
		}
		
		if (!fmsData.isConnectedToDTCOViaD8()) {
			//nur wenn nicht mit D8 dann checken wer angemeldet ist
			if (fmsData.TCO_Driver_1_Present == null || fmsData.TCO_Driver_2_Present == null) {
				LogEx.v(logPrefix + "- Driver Data via FMS - Driver Present is null");
				return false;
			}
			
			//If Driver 1 or 2 is present but no ID is available
			if ((fmsData.TCO_Driver_1_Present == true && fmsData.TCO_Driver1_ID == null) || (fmsData.TCO_Driver_2_Present == true && fmsData.TCO_Driver2_ID == null)) {
				LogEx.v(logPrefix + "- Driver Data via FMS - Driver Present is true but no Driver ID available");
				return false;
			}
		}
		
		// Runs on both paths but reads only the TCO_Driver IDs.
		if (isDriverDinInvalid(fmsData.TCO_Driver1_ID) || isDriverDinInvalid(fmsData.TCO_Driver2_ID)) {
			String logstring="One DIN is not valid "+"Din1:"+fmsData.TCO_Driver1_ID+" - Din2:"+fmsData.TCO_Driver2_ID;
			logger.log(logstring);
			return false;
		}
		
		lastFMSValues.add(fmsData);
		
		// Example with 3 required: samples 1 to 3 fill the list and return false. The 4th makes 4
		// entries, the oldest is dropped and samples 2 to 4 are compared, so the first true needs
		// one valid sample more than required.
		if (lastFMSValues.size() <= requiredNrOfSameValues) {
			LogEx.v(logPrefix + "- FMS Data not enough data");
			return false;
		}

		lastFMSValues.remove(0); 
		
		FmsData fmsDataToCheck = lastFMSValues.get(0);
		// Each entry must match the oldest. One differing sample gives false until it slides out
		// of the window.
		for (int i = 1; i < lastFMSValues.size(); i++) {
			if (!isDTCODataEqual(fmsDataToCheck, lastFMSValues.get(i))){
				return false;
			}
		}
		
		return true;
		
		
	}
}
