/*
 * Keeps one Stopwatch per id in a HashMap. start creates the entry on first use, stop adds a run
 * to it, and a disabled board makes both calls do nothing. getResults copies the entries into a
 * list, sorts them with the given comparator and writes one line per id with its total, average
 * and count.
 */
package de.obvitix.mobile.base.utils.datetime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects named stopwatches and reports their elapsed and average times.
 * Starting an existing id restarts its stopwatch, stopping an unknown id is ignored.
 */
public class StopwatchBoard
{
	private final HashMap<String, Stopwatch> stopwatches = new HashMap<>();
	private boolean enabled = true;

	@SuppressWarnings("WeakerAccess")
	public static class EntryComparator implements Comparator<Map.Entry<String, Stopwatch>> {
		@Override
		public int compare(Map.Entry<String, Stopwatch> o1, Map.Entry<String, Stopwatch> o2) {
			return o1.getValue().compareTo(o2.getValue());
		}
	}

	/**
	 * The entries are copied into a list because a HashMap has no order. The default
	 * EntryComparator sorts by total time in ascending order, so the longest-running id comes
	 * last.
	 */
	public String getResults(Comparator<Map.Entry<String, Stopwatch>> comp) {
		String ret = "StopwatchBoard " + DateUtilities.getActDateTimeString() + ":\n";

		List<Map.Entry<String, Stopwatch>> l = new ArrayList<>(stopwatches.entrySet());
		Collections.sort(l, comp);

		for (Map.Entry<String, Stopwatch> e : l) {
			ret += "  " + e.getKey()
					+ " Total:" + e.getValue().getElapsedMilliseconds()
					+ " Avg:" + e.getValue().getAverageElapsedMilliseconds()
					+ " Count:" + e.getValue().getCount()
					+ "\n";
		}

		return ret;
	}

	public String getResults() {
		return getResults(new EntryComparator());
	}


	/**
	 * Totals and counts go to zero, but the ids stay in the map and still appear in the results.
	 */
	public void resetAll() {
		for (Stopwatch s : stopwatches.values()) {
			s.Reset();
		}
	}

	public void start(String id)
	{
		if (enabled == false) return;

		if (!stopwatches.containsKey(id)) {
			Stopwatch stopwatch = new Stopwatch();
			stopwatch.Start();

			stopwatches.put(id, stopwatch);
		} else {
			stopwatches.get(id).Start();
		}
	}

	public void stop(String id)
	{
		// If the board is disabled between start and stop, the stop is skipped and that run is
		// never counted.
		if (enabled == false) return;

		if (stopwatches.containsKey(id)) {
			stopwatches.get(id).Stop();
		}
	}


	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
