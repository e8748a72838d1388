/*
 * Keeps the previous record whenever no new one arrives: a non-null newFmsData always replaces the
 * current data, while null is logged as a filtered entry and currentData is returned unchanged.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.filter;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventPubisher;

public class NullFmsDataFilter extends AbstractFmsDataFilter {

	public NullFmsDataFilter(IFmsEventPubisher eventPubisher) {
		super(eventPubisher);
	}

	@Override
	public FmsData filter(FmsData currentData,
			FmsData newFmsData) {
		if (newFmsData != null) {
			return newFmsData;
		}

		logFilterdEntry(newFmsData);

		return currentData;
	}

	@Override
	public FmsDataFilterType getType() {
		return FmsDataFilterType.NullFmsDataFilter;
	}

}
