/*
 * Holds fixed preference defaults keyed by name, with one entry for the aggregated eco-driving
 * cluster flag.
 */
package de.obvitix.mobile.fms.prefs;

import java.util.HashMap;

public class FixPrefs {

	public static final String ECO_DRIVING_AGGREGATED_CLUSTER = "ECO_DRIVING_AGGREGATED_CLUSTER";

	public static HashMap<String, String> defaults = new HashMap<String, String>() {

		private static final long serialVersionUID = 8105691586452881248L;

		{
			// The default is stored as the string "false", not as a boolean.
			put(ECO_DRIVING_AGGREGATED_CLUSTER, "false");

		};
	};
}
