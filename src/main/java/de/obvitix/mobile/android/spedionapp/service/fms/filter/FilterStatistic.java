/*
 * Statistics for one filter. The discard count, start time and name are public fields written by
 * the owning filter, while addError tallies how often each error text occurs. toString combines
 * these into a summary that includes a per-hour rate formatted to two decimals with US symbols.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.filter;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FilterStatistic {
	public int filterCount;
	public Date startTime;
	public String filterName;
	
	private final DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)); 
	private final HashMap<String, Integer> errorLog = new HashMap<String, Integer>();

	public void addError(String error) {
		// Example: adding "All 0.0" twice leaves its entry at 2.
		if (errorLog.containsKey(error)){
			int count = errorLog.get(error);
			count++;
			errorLog.put(error, count);
		}
		else {
			errorLog.put(error, 1);
		}
	}

	public double getFilterCountsPerHour() {
		// Elapsed milliseconds are divided by 3,600,000 to give hours; 15 discards after 30
		// minutes give 0.5 hours and 30.00 per hour.
		double hours = DateUtilities.getDurationFromNowAsLong(startTime) / (1000.0 * 60.0  * 60.0);
		return ((double) filterCount) / hours;
	}

	@Override
	public String toString() {
		try {
			String result = "FilterStat for " + filterName + ": Total=" + getTotalFilterCount() + "; PerHour=" + df.format(getFilterCountsPerHour()) + "; StartTime=" + DateUtilities.toString(startTime);
			if (errorLog.size() > 0) {
				// HashMap iteration order is unspecified, so error lines appear in no fixed order.
				for (Map.Entry<String, Integer> entry : errorLog.entrySet()) {
					result += "\n  -> Error " + '"' + entry.getKey() + '"' + " - " + entry.getValue() + " times";
				}
			}
			return result;
		}
		catch (Exception ex) {
			return "FilterStat for " + filterName + ": No values";
		}
	}

	public int getTotalFilterCount() {
		return filterCount;
	}
}
