/*
 * Aggregates statistics over a list of filters. Totals and per-hour rates are summed from each
 * filter's own statistic, and toString joins each filter's summary with CRLF. The inherited
 * startTime and filterName are not set here.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.filter;

import java.util.List;

public class FilterStatisticList extends FilterStatistic {

	private final List<IFmsDataFilter> filters;

	public FilterStatisticList(List<IFmsDataFilter> filters) {
		// The list is kept by reference, so filters added to it later are included in every sum.
		this.filters = filters;
	}

	public double getFilterCountsPerHour() {
		double result = 0;
		for (IFmsDataFilter filter : filters) {
			result += filter.getStatistic().getFilterCountsPerHour();
		}
		return result;
	}

	public int getTotalFilterCount() {
		int result = 0;
		for (IFmsDataFilter filter : filters) {
			// The public filterCount field is read directly rather than through
			// getTotalFilterCount.
			result += filter.getStatistic().filterCount;
		}
		return result;
	}

	@Override
	public String toString() {
		String result = "";
		for (IFmsDataFilter fmsFilter : filters) {
			result += fmsFilter.getStatistic().toString() + "\r\n";
		}
		return result;
	}
}
