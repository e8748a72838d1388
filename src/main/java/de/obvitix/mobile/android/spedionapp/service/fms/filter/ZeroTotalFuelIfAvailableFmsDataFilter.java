/*
 * Applies the zero-fuel rejection of ZeroTotalFuelFmsDataFilter only after some record has
 * reported positive total fuel; before that, every non-null record passes unchanged.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.filter;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventPubisher;

public class ZeroTotalFuelIfAvailableFmsDataFilter extends
		ZeroTotalFuelFmsDataFilter {

	/**
	 * Becomes true on the first positive fuel value and is never reset for the life of this
	 * instance.
	 */
	private boolean hadTotalFuel = false;

	public ZeroTotalFuelIfAvailableFmsDataFilter(IFmsEventPubisher eventPubisher) {
		super(eventPubisher);
	}

	@Override
	public FmsData filter(FmsData currentData,
			FmsData newFmsData) {
		
		if(newFmsData == null)
			return currentData;
		
		// Example: fuel values 0, 0, 1500, 0 give pass, pass, pass, and then the last record is
		// rejected by super.filter.
		hadTotalFuel = hadTotalFuel || newFmsData.Total_Fuel_Consumption > 0;

		if (!hadTotalFuel) {
			return newFmsData;
		}

		return super.filter(currentData, newFmsData);

	}

	@Override
	public FmsDataFilterType getType() {
		return FmsDataFilterType.ZeroTotalFuelIfAvailableFmsDataFilter;
	}
}
