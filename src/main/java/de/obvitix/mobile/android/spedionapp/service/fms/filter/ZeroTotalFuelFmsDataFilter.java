/*
 * Rejects FMS records whose total fuel consumption is not positive. Listeners receive a
 * TotalFuelIsZeroFmsErrorEvent, the entry is logged, and the previous record is kept.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.filter;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventPubisher;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TotalFuelIsZeroFmsErrorEvent;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class ZeroTotalFuelFmsDataFilter extends
		AbstractFmsDataFilter {

	public ZeroTotalFuelFmsDataFilter(IFmsEventPubisher eventPubisher) {
		super(eventPubisher);
	}

	@Override
	public FmsData filter(FmsData currentData,
			FmsData newFmsData) {
		// Null input only logs an error and keeps currentData; no event is published.
		if (newFmsData == null) {
			LogEx.e("newFmsData is null");
			return currentData;
		}

		// Reads the Total_Fuel_Consumption field directly; a value of zero or below takes the
		// rejection path.
		if (newFmsData.Total_Fuel_Consumption > 0) {
			return newFmsData;
		}

		getEventPubisher().notifyFmsEventListener(
				new TotalFuelIsZeroFmsErrorEvent());

		logFilterdEntry(newFmsData);

		return currentData;
	}

	@Override
	public FmsDataFilterType getType() {
		return FmsDataFilterType.ZeroTotalFuelFmsDataFilter;
	}

}
