/*
 * Plugs fuel use into the shared jumping-value filter: getJumpingValue passes each record's total
 * fuel consumption to the inherited AbstractJumpingFmsDataFilter logic, and getType names this
 * filter variant.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.filter;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventPubisher;

public class JumpingTotalFuelFmsDataFilter extends
		AbstractJumpingFmsDataFilter {

	public JumpingTotalFuelFmsDataFilter(IFmsEventPubisher eventPubisher) {
		super(eventPubisher);
	}

	@Override
	protected double getJumpingValue(FmsData fmsData) {
		return fmsData.getTotalFuelConsumption();
	}

	@Override
	public FmsDataFilterType getType() {
		return FmsDataFilterType.JumpingTotalFuelFmsDataFilter;
	}

}
