/*
 * Discards a new record for which hasD8Values is false. It keeps the previous record and tallies
 * the discard under the error text "All D8  0.0". Any other non-null record passes through
 * unchanged.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.filter;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventPubisher;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class AllD8DataZeroFmsDataFilter extends AbstractFmsDataFilter {

	
	public AllD8DataZeroFmsDataFilter(IFmsEventPubisher errorEventPubisher) {
		super(errorEventPubisher);
	}

	public FmsData filter(FmsData oldFmsData, FmsData newFmsData) {
		if (newFmsData == null) {
			LogEx.e("newFmsData is null");
			// A null new record keeps the previous one, which may itself be null.
			return oldFmsData;
		}
		
		if (!newFmsData.hasD8Values()) {
			logFilterdEntry(newFmsData);
			filterStatistic.addError("All D8  0.0");
			return oldFmsData;
		}
	
		return newFmsData;
	}

	public FmsDataFilterType getType() {
		return FmsDataFilterType.AllD8DataZeroFmsDataFilter;
	}
}
