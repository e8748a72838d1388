package de.obvitix.mobile.fms.algorithm.group;

import de.obvitix.mobile.base.utils.datetime.Duration;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class GroupedValuesTools {

	/**
	 * Gibt die gruppierten übergebenen Werte als formatierten String
	 * zurück
	 */
	public static String getDefaultString(LinkedHashMap<String, Duration> values) {
		StringBuilder res = new StringBuilder();
		for (Map.Entry<String, Duration> entry : values.entrySet()) {
			res.append(entry.getKey());
			res.append(","); //$NON-NLS-1$
			res.append(entry.getValue().toString());
			res.append(";"); //$NON-NLS-1$
		}
		return res.toString();
	}
	
	/**
	 * Gibt die gruppierten übergebenen Werte als "schön" formatierten String
	 * zurück, der direkt dem Benutzer angezeigt werden kann.
	 */
	public static String getNiceString(LinkedHashMap<String, Duration> values) {
		NumberFormat format = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US)); //$NON-NLS-1$
		StringBuilder res = new StringBuilder();
		Duration total = new Duration();
		for (Duration dur : values.values()) {
			// Each share is taken from the sum of all durations. For example, 30s and 90s give
			// 25.0% and 75.0%.
			total.addDuration(dur);
		}
		for (Map.Entry<String, Duration> entry : values.entrySet()) {
			res.append(entry.getKey());
			res.append(": "); //$NON-NLS-1$
			res.append(entry.getValue().toString());
			res.append(" = " //$NON-NLS-1$
					+ format.format(((double) entry.getValue().getDuration().longValue() /  (double) total.getDuration().longValue()) * 100) + "%"); //$NON-NLS-1$
			res.append("\n"); //$NON-NLS-1$
		}
		return res.toString();
	}

	/**
	 * Gibt ein Default-Map Wert zurück
	 */
	public static LinkedHashMap<String, Duration> getValueOrDefault(String value) {
		LinkedHashMap<String, Duration> res = new LinkedHashMap<String, Duration>();
		if (value != null) {
			String[] values = value.split(";"); //$NON-NLS-1$
			for (String value2 : values) {
				String[] splitted = value2.split(","); //$NON-NLS-1$
				res.put(splitted[0] + "," + splitted[1], new Duration(splitted[2])); //$NON-NLS-1$
			}
		}
		return res;
	}

	/**
	 * Gibt einen schönen String zurück
	 */
	public static String getNiceString(String value) {
		// Null in gives null out.
		if (value != null) {
			return getNiceString(getValueOrDefault(value));
		} else {
			return null;
		}
	}
}
