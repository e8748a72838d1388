/*
 * Models the truckbox CAN interface check as a workshop test with three event-driven outcomes. A
 * running event marks it Changeing while the box runs its check, an OK event marks it Ok and
 * clears the warning, and a failure event marks it Failure. Unlike the GPS and ignition tests, Ok
 * is set without the truckbox timeout constant, and a failure sets no warning text.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.truckbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxCANFailureEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxCANOKEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxCANTestRunningEvent;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractServiceBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;

import java.util.LinkedHashMap;

public class TruckboxCanInterfacesTest extends AbstractServiceBasedWorkshopTest {
	/**
	 * Returned as the same instance by getValues; no entries are added in this class.
	 */
	private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
	private final ContextWrapper context;

	public TruckboxCanInterfacesTest(IServiceDataPublisher dataPublisher, final ContextWrapper context) {
		super(context.getString(R.string.workshop_test_cat_truckbox_can_interface), dataPublisher, context);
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
		// Event types other than the three CAN events match no branch and change nothing.
		if (event instanceof TruckboxCANOKEvent) {
			setStateAndNotifyOnChange(WorkshopTestState.Ok);
			setWarning(null);
		} else if (event instanceof TruckboxCANTestRunningEvent) {
			setStateAndNotifyOnChange(WorkshopTestState.Changeing);
		} else if (event instanceof TruckboxCANFailureEvent) {
			// The warning is left as it is, so an earlier warning stays until an OK event clears
			// it.
			setStateAndNotifyOnChange(WorkshopTestState.Failure);
		}
	}

}
