/*
 * Turns a trailer box's load data into a titled map of rows: an optional timestamp, then trailer
 * load and bogie load in percent. The data comes either from the constructor or from setData, and
 * setData ignores null so the last values stay shown. Rows are written through putSingleInfo,
 * which receives each label, value and unit suffix.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxTrailerLoadData;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;

public class TrailerBoxTrailerLoadSummary extends AbstractTrailerBoxDataSummary<TrailerBoxTrailerLoadData> {

	/**
	 * This instance field is used only by this summary and formats timestamps as day.month.year
	 * hour:minute:second in the default locale.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
	private TrailerBoxTrailerLoadData data;

	public TrailerBoxTrailerLoadSummary(TrailerBoxTrailerLoadData data) {
		this.data = data;
	}

	@Override
	public LinkedHashMap<String, String> getInfos(ContextWrapper contextWrapper, boolean withTimestamp) {
		LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();

		if (data != null) {
			// Unlike the temperature summaries, the timestamp row here depends on withTimestamp.
			// An empty unit is passed so no suffix is added to it.
			if (withTimestamp)
				putSingleInfo(contextWrapper, result, contextWrapper.getString(R.string.stbox_timestamp), format.format(data.getTimestamp()), "");
			// The "%" string is passed as the unit for the load values. How value and unit are
			// combined is left to putSingleInfo.
			putSingleInfo(contextWrapper, result, contextWrapper.getString(R.string.stbox_load_in_percent), data.getTrailerLoadInPercent(), "%");
			putSingleInfo(contextWrapper, result, contextWrapper.getString(R.string.stbox_bogie_load_in_percent), data.getBogieLoadInPercent(), "%");
		}

		return result;
	}

	@Override
	public String getTitle(ContextWrapper contextWrapper) {
		return contextWrapper.getString(R.string.stbox_trailer_load_data);
	}

	@Override
	public void setData(TrailerBoxData data) {
		// A null argument keeps the previous load data. A bundle with no load section sets the
		// field to null, which empties the rows.
		if (data != null)
			this.data = data.getTrailerLoadData();
	}
}
