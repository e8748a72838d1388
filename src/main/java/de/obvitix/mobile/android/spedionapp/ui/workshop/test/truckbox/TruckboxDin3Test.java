/*
 * Shows the state of the truckbox DIN3 interface as a workshop test driven by FMS events. A
 * running event sets Changeing, an OK event sets Ok and clears the warning, and a failure event
 * sets Failure. Ok carries no timeout argument, and failure leaves the warning text unchanged
 * rather than filling it from the event.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.truckbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxDin3FailureEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxDin3OkEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxDin3RunningEvent;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractServiceBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;

import java.util.LinkedHashMap;

public class TruckboxDin3Test extends AbstractServiceBasedWorkshopTest {
	/**
	 * Exposed directly through getValues; entries are never added within this class.
	 */
	private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
	private final ContextWrapper context;

	public TruckboxDin3Test(IServiceDataPublisher dataPublisher, final ContextWrapper context) {
		super(context.getString(R.string.workshop_test_cat_truckbox_din3_interface), dataPublisher, context);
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
		// Only the three DIN3 event types change the state; every other event is ignored.
		if (event instanceof TruckboxDin3OkEvent) {
			setStateAndNotifyOnChange(WorkshopTestState.Ok);
			setWarning(null);
		} else if (event instanceof TruckboxDin3RunningEvent) {
			setStateAndNotifyOnChange(WorkshopTestState.Changeing);
		} else if (event instanceof TruckboxDin3FailureEvent) {
			// The warning is not touched, so earlier warning text stays until an OK event clears
			// it.
			setStateAndNotifyOnChange(WorkshopTestState.Failure);
		}
	}
}
