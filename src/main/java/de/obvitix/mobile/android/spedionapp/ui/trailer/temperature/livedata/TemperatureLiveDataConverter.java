/*
 * Turns one trailer temperature record into the ordered rows of label, value, icon and optional
 * state that the live data grid shows. The rows come in a fixed order: the category row carrying
 * the trailer id, then the timestamp, up to four temperatures, up to four set points, the coupled,
 * motion, ignition and door flags, fuel level, and any extra key/value pairs. Each optional field
 * that is null adds no row, so the list length varies. The shared wrapper supplies every localized
 * label, and it also supplies the Yes/No and On/Off texts. Number formats follow the device's
 * default locale, so a German device shows a comma as the decimal separator.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.livedata;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.livedata.TemperatureLiveData;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.livedata.TemperatureLiveDataState;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.livedata.TemperatureLiveDataStateWithInfo;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureAdditional;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfo;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.datetime.UTCISO8601Date;
import de.obvitix.mobile.base.utils.round.RoundHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class TemperatureLiveDataConverter {
	
	/**
	 * Every label and yes/no text is read from this wrapper. The translator is built from the same
	 * wrapper in the constructor and is used only for the category label.
	 */
	private ContextWrapper contextWrapper;
	private LanguageTranslator translator;
	
	public TemperatureLiveDataConverter(ContextWrapper contextWrapper) {
		this.contextWrapper = contextWrapper;
		this.translator = new LanguageTranslator(contextWrapper);
	}
	
	/**
	 * Builds a fresh list on each call. The record and its vehicle must be non-null, because both
	 * are dereferenced without a check. TrailerId is not read from the record; it is copied into
	 * the first row.
	 */
	public ArrayList<TemperatureLiveData> convert(TrailerTemperatureInfo trailerTemperaturInfo, int TrailerId) {
		// Shows up to one fraction digit with no trailing zero. For example, a fuel level of 50.0
		// becomes "50 %" and 37.26 becomes "37.3 %".
		DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.getDefault()));
		ArrayList<TemperatureLiveData> temperatureLiveDataList = new ArrayList<>();
		
		// The default trailer label is used unless the vehicle has a sub category. A sub category
		// replaces it, and either value is then passed through the translator.
		String category = contextWrapper.getString(R.string.trailer_management_trailer);
		if (trailerTemperaturInfo.getVehicle().getSubCategory() != null)
			category = trailerTemperaturInfo.getVehicle().getSubCategory();
		
		// This row is always added first and is the only row that carries the trailer id, so the
		// list is never empty. The view compares its own trailer id against the first element of
		// the list.
		temperatureLiveDataList.add(new TemperatureLiveData(translator.translate(category), trailerTemperaturInfo.getVehicle().getPin(), R.drawable.ic_trailer_single, TrailerId));
		// The timestamp row's state marks how stale the reading is, as worked out by getTimeState.
		if (trailerTemperaturInfo.Timestamp != null)
			temperatureLiveDataList.add(new TemperatureLiveData(contextWrapper.getString(R.string.timestamp), DateUtilities.toCurrentDateString(trailerTemperaturInfo.Timestamp), R.drawable.ic_clock_small, getTimeState(trailerTemperaturInfo.Timestamp)));
		
		addTemp(trailerTemperaturInfo.Temp1, trailerTemperaturInfo.Temp1State, trailerTemperaturInfo.Temp1CustomName, 1, temperatureLiveDataList);
		addTemp(trailerTemperaturInfo.Temp2, trailerTemperaturInfo.Temp2State, trailerTemperaturInfo.Temp2CustomName, 2, temperatureLiveDataList);
		addTemp(trailerTemperaturInfo.Temp3, trailerTemperaturInfo.Temp3State, trailerTemperaturInfo.Temp3CustomName, 3, temperatureLiveDataList);
		addTemp(trailerTemperaturInfo.Temp4, trailerTemperaturInfo.Temp4State, trailerTemperaturInfo.Temp4CustomName, 4, temperatureLiveDataList);
		
		addSetpoint(trailerTemperaturInfo.SetPoint1, 1, temperatureLiveDataList);
		addSetpoint(trailerTemperaturInfo.SetPoint2, 2, temperatureLiveDataList);
		addSetpoint(trailerTemperaturInfo.SetPoint3, 3, temperatureLiveDataList);
		addSetpoint(trailerTemperaturInfo.SetPoint4, 4, temperatureLiveDataList);
		
		// A null flag means the value is unknown and adds no row. Ignition is shown as On/Off,
		// while the other flags are shown as Yes/No.
		if (trailerTemperaturInfo.IsCoupled != null)
			temperatureLiveDataList.add(new TemperatureLiveData(contextWrapper.getString(R.string.trailer_IsCoupled), contextWrapper.getString(trailerTemperaturInfo.IsCoupled ? R.string.yes : R.string.no), R.drawable.ic_trailer_coupled));
		if (trailerTemperaturInfo.IsInMotion != null)
			temperatureLiveDataList.add(new TemperatureLiveData(contextWrapper.getString(R.string.trailer_IsInMotion), contextWrapper.getString(trailerTemperaturInfo.IsInMotion ? R.string.yes : R.string.no), R.drawable.ic_motion));
		if (trailerTemperaturInfo.IsIgnitionOn != null)
			temperatureLiveDataList.add(new TemperatureLiveData(contextWrapper.getString(R.string.trailer_IsIgnitionOn), contextWrapper.getString(trailerTemperaturInfo.IsIgnitionOn ? R.string.boolean_on : R.string.boolean_off), R.drawable.ic_ignition));
		if (trailerTemperaturInfo.IsDoorOneOpen != null)
			temperatureLiveDataList.add(new TemperatureLiveData(contextWrapper.getString(R.string.trailer_IsDoorOneOpen), contextWrapper.getString(trailerTemperaturInfo.IsDoorOneOpen ? R.string.yes : R.string.no), R.drawable.ic_trailerdoor));
		if (trailerTemperaturInfo.IsDoorTwoOpen != null)
			temperatureLiveDataList.add(new TemperatureLiveData(contextWrapper.getString(R.string.trailer_IsDoorTwoOpen), contextWrapper.getString(trailerTemperaturInfo.IsDoorTwoOpen ? R.string.yes : R.string.no), R.drawable.ic_trailerdoor));
		if (trailerTemperaturInfo.FuelLevel != null)
			temperatureLiveDataList.add(new TemperatureLiveData(contextWrapper.getString(R.string.fuellevel), df.format(trailerTemperaturInfo.FuelLevel) + " %", R.drawable.ic_gas_station));
		
		// Extra pairs are always appended last, after every fixed row.
		addAdditionals(trailerTemperaturInfo.Additionals, temperatureLiveDataList);
		
		return temperatureLiveDataList;
	}
	
	/**
	 * Grades the age of a reading. Ok has no info text, and Warning or Critical carries a message
	 * naming the limit that was passed. Both checks use a strict greater-than, so an age of
	 * exactly 15 minutes is still Ok.
	 */
	private TemperatureLiveDataStateWithInfo getTimeState(UTCISO8601Date timestamp) {
		long elapsedMillisSinceTimestamp = DateUtilities.getDurationFromNowAsLong(timestamp);
		
		// The limits are 900,000 ms (15 minutes) and 3,600,000 ms (60 minutes). An age of 20
		// minutes (1,200,000 ms) is not over the critical limit but is over the warning limit, so
		// the state is Warning and the message shows the 15 minute limit.
		long maxAllowedDurationWarning = 15 * 60 * 1000;
		long maxAllowedDurationCritical = 60 * 60 * 1000;
		
		TemperatureLiveDataState state = TemperatureLiveDataState.Ok;
		String info = null;
		
		// The critical check must come first, because any age above 60 minutes is also above 15
		// minutes and would otherwise be graded Warning.
		if (elapsedMillisSinceTimestamp > maxAllowedDurationCritical) {
			state = TemperatureLiveDataState.Critical;
			info = MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.trailer_timestamp_too_old), new Duration(maxAllowedDurationCritical).toHourAndMinuteString());
		} else if (elapsedMillisSinceTimestamp > maxAllowedDurationWarning) {
			state = TemperatureLiveDataState.Warning;
			info = MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.trailer_timestamp_too_old), new Duration(maxAllowedDurationWarning).toHourAndMinuteString());
		}
		
		return new TemperatureLiveDataStateWithInfo(state, info);
	}
	
	/**
	 * The index i is used only in the fallback label, such as the temperature label followed by "
	 * 3". The state passed in comes straight from the record and is not recomputed here.
	 */
	private void addTemp(Double temp, TemperatureLiveDataStateWithInfo state, String name, int i, ArrayList<TemperatureLiveData> temperatureLiveDataList) {
		if (temp == null)
			return;
		
		// The value goes through RoundHelper.round with 2 and is then formatted with exactly one
		// fraction digit. For example, 4.26 shows as "4.3 °C" and 5 shows as "5.0 °C".
		DecimalFormat df = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.getDefault()));
		
		temperatureLiveDataList.add(new TemperatureLiveData(OnNullDefault(name, contextWrapper.getString(R.string.temperature) + " " + i), df.format(RoundHelper.round(temp, 2)) + " °C", R.drawable.ic_temp_small, state));
	}
	
	/**
	 * Falls back only on null, so an empty custom name is kept and shown as an empty label.
	 */
	private String OnNullDefault(String value, String def) {
		return value == null ? def : value;
	}
	
	/**
	 * Set point rows have no state and always use the numbered default label, because the record
	 * holds no custom set point names.
	 */
	private void addSetpoint(Double setPoint, int i, ArrayList<TemperatureLiveData> temperatureLiveDataList) {
		if (setPoint == null)
			return;
		
		DecimalFormat df = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.getDefault()));
		
		temperatureLiveDataList.add(new TemperatureLiveData(contextWrapper.getString(R.string.set_point) + " " + i, df.format(RoundHelper.round(setPoint, 2)) + " °C", R.drawable.ic_temp_setpoint));
	}
	
	private void addAdditionals(ArrayList<TrailerTemperatureAdditional> trailerTemperatureAdditionals, ArrayList<TemperatureLiveData> temperatureLiveDataList) {
		if (trailerTemperatureAdditionals == null || trailerTemperatureAdditionals.size() <= 0)
			return;
		
		for (TrailerTemperatureAdditional additional : trailerTemperatureAdditionals) {
			// Null entries and entries that fail isValid are skipped one by one, so the remaining
			// pairs are still shown in list order.
			if (additional == null || !additional.isValid())
				continue;
			
			temperatureLiveDataList.add(new TemperatureLiveData(additional.Key, additional.Value));
		}
	}
}
