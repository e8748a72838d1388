/*
 * Rejects FMS records whose engine hours are zero or below and keeps the previous record instead.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.filter;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventPubisher;

public class ZeroEngineHoursFmsDataFilter extends
		AbstractFmsDataFilter {

	public ZeroEngineHoursFmsDataFilter(IFmsEventPubisher eventPubisher) {
		super(eventPubisher);
	}

	@Override
	public FmsData filter(FmsData currentData, FmsData newFmsData) {
		// Fehlen newFmsData oder sind die Betriebsstunden 0, dann
		// vorherige Daten behalten
		if (newFmsData != null
				&& newFmsData.Engine_Hours > 0) {
			return newFmsData;
		}

		// Reached for null input as well as for Engine_Hours of 0 or below; for example, a value
		// of 0 returns currentData.
		logFilterdEntry(newFmsData);

		return currentData;
	}

	@Override
	public FmsDataFilterType getType() {
		return FmsDataFilterType.ZeroEngineHoursFmsDataFilter;
	}

}
