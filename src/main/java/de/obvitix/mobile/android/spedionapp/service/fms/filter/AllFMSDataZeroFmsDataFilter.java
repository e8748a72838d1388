/*
 * Discards a new record for which hasFMSValues is false. It keeps the previous record and tallies
 * the discard under the error text "All 0.0". Any other non-null record passes through unchanged.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.filter;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventPubisher;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class AllFMSDataZeroFmsDataFilter extends AbstractFmsDataFilter {


	public AllFMSDataZeroFmsDataFilter(IFmsEventPubisher errorEventPubisher) {
		super(errorEventPubisher);
	}

	public FmsData filter(FmsData oldFmsData, FmsData newFmsData) {
		if (newFmsData == null) {
			// A null new record keeps the previous one and is logged only at verbose level.
			LogEx.v("newFmsData is null");
			return oldFmsData;
		}
	
		if (!newFmsData.hasFMSValues()) {
			logFilterdEntry(newFmsData);
			filterStatistic.addError("All 0.0");
			return oldFmsData;
		}
	
		return newFmsData;
	}

	public FmsDataFilterType getType() {
		return FmsDataFilterType.AllFMSDataZeroFmsDataFilter;
	}
}
