/*
 * Reflects the truckbox RS232 interface check as a workshop test updated only by FMS events. A
 * running event marks it Changeing, an OK event marks it Ok and clears the warning, and a failure
 * event marks it Failure. As with the other interface tests, Ok is set without a timeout argument
 * and failure sets no warning message.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.truckbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxRs232FailureEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxRs232OkEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxRs232RunningEvent;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractServiceBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;

import java.util.LinkedHashMap;

public class TruckboxRs232Test extends AbstractServiceBasedWorkshopTest {
	/**
	 * Returned by reference from getValues; this class adds no entries.
	 */
	private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
	private final ContextWrapper context;

	public TruckboxRs232Test(IServiceDataPublisher dataPublisher, final ContextWrapper context) {
		super(context.getString(R.string.workshop_test_cat_truckbox_rs232_interface), dataPublisher, context);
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
		// Events other than the three RS232 types pass through without changing state.
		if (event instanceof TruckboxRs232OkEvent) {
			setStateAndNotifyOnChange(WorkshopTestState.Ok);
			setWarning(null);
		} else if (event instanceof TruckboxRs232RunningEvent) {
			setStateAndNotifyOnChange(WorkshopTestState.Changeing);
		} else if (event instanceof TruckboxRs232FailureEvent) {
			// Failure leaves the warning as it was, so old text stays until an OK event clears it.
			setStateAndNotifyOnChange(WorkshopTestState.Failure);
		}
	}
}
