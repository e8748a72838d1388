/*
 * Reports whether the truck's ignition is on, as a workshop test driven by FMS ignition events.
 * The ignitionOn flag of each event decides the result: on gives Ok with the shared truckbox
 * timeout constant, off gives Failure. No warning text is set here and no values are added.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.truckbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxIgnitionEvent;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractServiceBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;

import java.util.LinkedHashMap;

public class IgnitionWorkshopTest extends AbstractServiceBasedWorkshopTest {
	/**
	 * Returned by reference from getValues; this class never puts entries into it.
	 */
	private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

	public IgnitionWorkshopTest(IServiceDataPublisher dataPublisher, final ContextWrapper context) {
		super(context.getString(R.string.ignition_on), dataPublisher, context);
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
		// Non-ignition events are ignored, so the last reported state stays in place.
		if (event instanceof TruckboxIgnitionEvent) {
			if (((TruckboxIgnitionEvent)event).ignitionOn) {
				setStateAndNotifyOnChange(WorkshopTestState.Ok, AbstractWorkshopTest.TRUCKBOX_STATE_TIMEOUT);
			} else {
				setStateAndNotifyOnChange(WorkshopTestState.Failure);
			}
		}
	}
}
