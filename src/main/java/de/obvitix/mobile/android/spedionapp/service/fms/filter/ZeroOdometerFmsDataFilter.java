/*
 * Rejects FMS records whose total distance is not positive. Before keeping the previous record, it
 * publishes an OdometerIsZeroFmsErrorEvent, logs the entry and counts it in the filter statistic.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.filter;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventPubisher;
import de.obvitix.mobile.android.spedionapp.service.fms.event.OdometerIsZeroFmsErrorEvent;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class ZeroOdometerFmsDataFilter extends AbstractFmsDataFilter {

	public ZeroOdometerFmsDataFilter(IFmsEventPubisher eventPubisher) {
		super(eventPubisher);
	}

	@Override
	public FmsData filter(FmsData currentData,
			FmsData newFmsData) {
		// Null input is only logged as an error and leaves the current data in place; no event is
		// published and no statistic is recorded.
		if (newFmsData == null) {
			LogEx.e("newFmsData is null");
			return currentData;
		}

		// Any positive distance passes, for example 0.1; a value of 0 or below falls through to
		// the error path.
		if (newFmsData.getTotalDistance() > 0) {
			return newFmsData;
		}

		getEventPubisher().notifyFmsEventListener(
				new OdometerIsZeroFmsErrorEvent());

		logFilterdEntry(newFmsData);
		
		// Records the unparsed distance string rather than the numeric value.
		filterStatistic.addError(newFmsData.Total_Distance_String);

		return currentData;
	}

	@Override
	public FmsDataFilterType getType() {
		return FmsDataFilterType.ZeroOdometerFmsDataFilter;
	}

}
