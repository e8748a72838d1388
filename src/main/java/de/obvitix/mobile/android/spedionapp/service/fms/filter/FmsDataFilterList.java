/*
 * Composite filter that runs its filters in insertion order. Each filter's output becomes the next
 * filter's new record, while every filter receives the same original old record. Its statistic is
 * a FilterStatisticList over the same list, so counts reflect the current members.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.filter;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventPubisher;

import java.util.ArrayList;
import java.util.List;

public class FmsDataFilterList extends AbstractFmsDataFilter {
	
	private final List<IFmsDataFilter> filters = new ArrayList<IFmsDataFilter>();
	private final FilterStatisticList filterStatisticList = new FilterStatisticList(filters);

	public FmsDataFilterList(IFmsEventPubisher errorEventPubisher) {
		super(errorEventPubisher);
	}

	public void add(IFmsDataFilter filterFunction) {
		filters.add(filterFunction);
	}

	public FmsData filter(FmsData oldFmsData, FmsData newFmsData) {
		// Run all filters one by one
		for (IFmsDataFilter filter : filters) {
			// Example: if the acceleration filter returns the old record, later filters compare
			// the old record with itself.
			newFmsData = filter.filter(oldFmsData, newFmsData);
		}
		return newFmsData;
	}

	public FmsDataFilterType getType() {
		return FmsDataFilterType.FmsDataFilterList;
	}

	/**
	 * Removal uses equals on the filter, dropping only the first match.
	 */
	public void remove(IFmsDataFilter filter) {
		filters.remove(filter);
	}
	
	@Override
	public FilterStatistic getStatistic() {
		return filterStatisticList;
	}

}
