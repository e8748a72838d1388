/*
 * Tracks the truckbox GPS connection as a workshop test whose state changes only through FMS
 * events passed to onFmsErrorEvent. An OK event sets the state to Ok, passing the shared truckbox
 * timeout constant, and clears any warning. A failure event sets Failure and shows the event's own
 * message as the warning. The title is looked up from a string resource once, in the constructor.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.truckbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxGPSFailureEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxGPSOKEvent;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractServiceBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;

import java.util.LinkedHashMap;

public class GPSConnectionWorkshopTest extends AbstractServiceBasedWorkshopTest {
	/**
	 * Handed out unchanged by getValues; nothing in this class adds entries to it.
	 */
	private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
	private final ContextWrapper context;

	public GPSConnectionWorkshopTest(IServiceDataPublisher dataPublisher, final ContextWrapper context) {
		// The title is read through the context before the superclass is built, so a null context
		// fails here.
		super(context.getString(R.string.workshop_test_cat_truckbox_gps_connection), dataPublisher, context);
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
		// Events of any other type match neither branch and leave both state and warning as they
		// were.
		if (event instanceof TruckboxGPSOKEvent) {
			setStateAndNotifyOnChange(WorkshopTestState.Ok, AbstractWorkshopTest.TRUCKBOX_STATE_TIMEOUT);
			// Clearing here removes a message left by an earlier failure event once GPS recovers.
			setWarning(null);
		} else if (event instanceof TruckboxGPSFailureEvent) {
			setStateAndNotifyOnChange(WorkshopTestState.Failure);
			// Unlike the interface tests, this failure branch puts the text carried by the event
			// into the warning.
			setWarning(((TruckboxGPSFailureEvent)event).msg);
		}
	}

}
