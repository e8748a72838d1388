/*
 * Builds one label-to-value map combining a trailer box's temperature readings with its
 * refrigerator state, power mode, operation mode and alarm code. Data is taken from a
 * TrailerBoxData either in the constructor or in setData. getInfos then turns it into ordered
 * rows: a timestamp, one row per temperature channel, then the four refrigerator rows. The
 * constructor flag decides whether channels without a reading get an "unknown" row or are left
 * out.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxRefrigeratorData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxTemperatureData;
import de.obvitix.mobile.android.spedionapp.util.language.BooleanToStringHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

public class TrailerBoxTempAdditionalInfo extends AbstractTrailerBoxDataSummary<TrailerBoxTemperatureData> {

	private final boolean showUnknownValues;

	/**
	 * Both fields stay null until data is provided. When either is null, its group of rows is left
	 * out of the result.
	 */
	private TrailerBoxTemperatureData temperatureData;
	private TrailerBoxRefrigeratorData refrigeratorData;

	public TrailerBoxTempAdditionalInfo(TrailerBoxData abstractTrailerBoxData, boolean showUnknownValues) {
		this.showUnknownValues = showUnknownValues;

		if (abstractTrailerBoxData != null) {
			temperatureData = abstractTrailerBoxData.getTemperatureData();
			refrigeratorData = abstractTrailerBoxData.getRefrigeratorData();
		}
	}

	@Override
	public LinkedHashMap<String, String> getInfos(ContextWrapper contextWrapper, boolean withTimestamp) {
		// A new formatter is made on each call, so no formatter state is shared between calls.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM HH:mm:ss", Locale.getDefault());
		LinkedHashMap<String, String> result = new LinkedHashMap<String, String>(16);

		if (temperatureData != null) {
			// The timestamp row is added whenever temperature data exists, whatever the value of
			// withTimestamp.
			result.put(contextWrapper.getString(R.string.stbox_timestamp), simpleDateFormat.format(new Date(temperatureData.getTimestamp())));

			// The US symbols force a dot as the decimal separator. With "#.0" a value of -3.456
			// gives "-3.5", and 0.4 gives ".4", with no leading zero.
			DecimalFormat decimalFormat = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));

			// Channels are read from index 0 to size minus 1 but labelled from 1. For example,
			// index 0 becomes temperature number 1.
			for (int i = 0; i < temperatureData.size(); i++) {
				Double temp = temperatureData.getTemperature(i);
				// A channel with no reading becomes an "unknown" row only when showUnknownValues
				// is set. Otherwise it is skipped, so the rows can have gaps, such as 1 and 3
				// without 2.
				if (temp != null)
					result.put(MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.stbox_temp_nr), i + 1), decimalFormat.format(temp) + " °C");
				else if (showUnknownValues)
					result.put(MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.stbox_temp_nr), i + 1), contextWrapper.getString(R.string.stbox_unkown));
			}
		}

		if (refrigeratorData != null) {
			result.put(contextWrapper.getString(R.string.stbox_refrigerator_state), BooleanToStringHelper.getOnOffRepresentation(contextWrapper, refrigeratorData.getState()));
			result.put(contextWrapper.getString(R.string.stbox_refrigerator_power_mode), refrigeratorData.getPowerModeStringRepresentation(contextWrapper));
			result.put(contextWrapper.getString(R.string.stbox_refrigerator_operation_mode), refrigeratorData.getOperationModeStringRepresentation(contextWrapper));
			// Concatenating with an empty string turns the alarm code into its text form.
			result.put(contextWrapper.getString(R.string.stbox_refrigerator_alarm_code), refrigeratorData.getAlarmCode() + "");
		}

		return result;
	}

	@Override
	public void setData(TrailerBoxData abstractTrailerBoxData) {
		// A null argument is ignored, so the previous temperature and refrigerator data stay
		// shown.
		if (abstractTrailerBoxData != null) {
			temperatureData = abstractTrailerBoxData.getTemperatureData();
			refrigeratorData = abstractTrailerBoxData.getRefrigeratorData();
		}
	}

	@Override
	public String getTitle(ContextWrapper contextWrapper) {
		return null;
	}
}
