/*
 * Contract for one filter step: given the previous and the new record, return the record to keep,
 * report a type, and expose statistics.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.filter;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

public interface IFmsDataFilter {
	public FmsDataFilterType getType();
	
	public FmsData filter(FmsData oldFmsData, FmsData newFmsData);
	
	public FilterStatistic getStatistic();
	
	
}
