/*
 * Follows the truckbox D8 interface check as a workshop test fed by FMS events. A running event
 * puts it in Changeing, an OK event puts it in Ok and clears the warning, and a failure event puts
 * it in Failure. Ok is set with no timeout argument, unlike the GPS test, and failure adds no
 * message to the warning.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.truckbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxD8FailureEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxD8OKEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxD8TestRunningEvent;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractServiceBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;

import java.util.LinkedHashMap;

public class TruckboxD8InterfaceTest extends AbstractServiceBasedWorkshopTest {
	/**
	 * getValues returns this same map on every call; this class adds nothing to it.
	 */
	private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
	private final ContextWrapper context;

	public TruckboxD8InterfaceTest(IServiceDataPublisher dataPublisher, final ContextWrapper context) {
		super(context.getString(R.string.workshop_test_cat_truckbox_d8_interface), dataPublisher, context);
		this.context = context;
	}

	@Override
	public LinkedHashMap<String, String> getValues() {
		return values;
	}

	@Override
	public void onDataserviceConnected(IBundlePublisher publisher) {
	}

	@Override
	public void onFmsErrorEvent(IFmsEvent event) {
		// Any event outside the three D8 types falls through and leaves the state unchanged.
		if (event instanceof TruckboxD8OKEvent) {
			setStateAndNotifyOnChange(WorkshopTestState.Ok);
			setWarning(null);
		} else if (event instanceof TruckboxD8TestRunningEvent) {
			setStateAndNotifyOnChange(WorkshopTestState.Changeing);
		} else if (event instanceof TruckboxD8FailureEvent) {
			// No warning is set on failure, so a previous warning stays until an OK event arrives.
			setStateAndNotifyOnChange(WorkshopTestState.Failure);
		}
	}
}
