/*
 * Never discards data. For each non-null new record it publishes an OK or a failure event, chosen
 * by isConnectedToDTCOViaD8, and then returns the new record unchanged.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.filter;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.D8DataFailureFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.D8DataOKFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventPubisher;

public class D8DataCheckFmsDataFilter extends AbstractFmsDataFilter {
	
	public D8DataCheckFmsDataFilter(IFmsEventPubisher errorEventPubisher) {
		super(errorEventPubisher);
	}

	public FmsData filter(FmsData oldFmsData, FmsData newFmsData) {
		// A null record publishes nothing and null is returned, so the next filter in a chain
		// receives null as its new record.
		if (newFmsData != null) {
			// An event is published for every record rather than only on a change, so listeners
			// receive repeated OK or failure events.
			if (newFmsData.isConnectedToDTCOViaD8()) {
				getEventPubisher().notifyFmsEventListener(new D8DataOKFmsEvent());
			}
			else {
				getEventPubisher().notifyFmsEventListener(new D8DataFailureFmsEvent());
			}
		}
		//always return new fms data
		return newFmsData;
	}

	public FmsDataFilterType getType() {
		return FmsDataFilterType.D8DataCheckFmsDataFilter;
	}
	
}
