/*
 * Turns a trailer box's temperature data into a titled map of rows: a timestamp followed by
 * exactly six numbered temperature rows. The activity creates it empty and fills it through
 * setData, and getInfos returns nothing until data is present.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxTemperatureData;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class TrailerBoxTempSummary extends AbstractTrailerBoxDataSummary<TrailerBoxTemperatureData> implements Serializable {
	
	private TrailerBoxTemperatureData data;

	public TrailerBoxTempSummary(TrailerBoxTemperatureData data) {
		this.data = data;
	}

	@Override
	public LinkedHashMap<String, String> getInfos(ContextWrapper contextWrapper, boolean withTimestamp) {
		LinkedHashMap<String, String> result = new LinkedHashMap<>();
		if (data != null) {
			// The timestamp is always added when data is present, whatever the value of
			// withTimestamp. The formatter comes from the base class.
			result.put(contextWrapper.getString(R.string.stbox_timestamp), dateFormat.format(data.getTimestamp()));

			// Always lists six channels, 0 to 5, labelled 1 to 6, however many readings the data
			// holds. A missing reading shows as "unknown".
			for (int i = 0; i < 6; i++) {
				String temp = (data.getTemperature(i) == null ? contextWrapper.getString(R.string.stbox_unkown)
															  : data.getTemperature(i) + " °C");

				result.put(MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.stbox_temp_nr), i + 1), temp);
			}
		}
		return result;
	}

	@Override
	public String getTitle(ContextWrapper contextWrapper) {
		return contextWrapper.getString(R.string.stbox_temp_data);
	}

	@Override
	public void setData(TrailerBoxData data) {
		// Replaces the data with the new temperature section, which may be null. A null argument
		// is not checked here.
		this.data = data.getTemperatureData();
	}
}
