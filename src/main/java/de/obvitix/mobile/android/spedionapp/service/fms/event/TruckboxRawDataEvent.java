/*
 * Event wrapping one raw truckbox string and reporting it as the FMS_RAW_DATA data type.
 * parseRawData reads that string as JSON into a TruckBoxData object using a fresh Gson instance.
 * If parsing throws, the exception is logged and null is returned, so callers must handle a null
 * result.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.event;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.TruckBoxData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import com.google.gson.Gson;

public class TruckboxRawDataEvent implements IFmsEventWithDataTypeOverride {

	public String truckboxRawString;
	
	public TruckboxRawDataEvent(String rawString) {
		truckboxRawString = rawString;
	}
	
	public DataType getDataType() {
		return DataType.FMS_RAW_DATA;
	}
	
	public TruckBoxData parseRawData() {
		Gson gson = new Gson();
		try {
			return gson.fromJson(truckboxRawString, TruckBoxData.class);
		}
		catch (Exception ex) {
			LogEx.e(ex);
		}
		return null;
	}
}
