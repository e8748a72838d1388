/*
 * Shows truckbox system details as key/value rows: firmware, serial, ignition, uptime, mobile
 * connection and timestamp, parsed from each raw status event. Until a usable status arrives, a
 * single connecting placeholder row is shown. Each accepted event replaces all rows and notifies
 * listeners. The data-service connection is not used.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.truckbox.tests;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxRawDataEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.TruckBoxData;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractServiceBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.LinkedHashMap;

public class TruckboxInfosWorkshopTest extends AbstractServiceBasedWorkshopTest {
    
    /**
     * Insertion-ordered, so rows appear in the order they are put below.
     */
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();
    private final ContextWrapper context;

    public TruckboxInfosWorkshopTest(IServiceDataPublisher publisher, ContextWrapper context) {
        super(context.getString(R.string.version_infos), publisher, context);
        this.context = context;
        setState(WorkshopTestState.Hidden);
        // Placeholder row that stays visible until the first status with a system state replaces
        // it.
        values.put(context.getString(R.string.connecting), context.getString(R.string.no_connection_to_truckbox_available));
    }

    @Override
    public void onFmsErrorEvent(IFmsEvent event) {
        if (event instanceof TruckboxRawDataEvent) {
            TruckboxRawDataEvent truckboxRawDataEvent = (TruckboxRawDataEvent) event;
            // Null raw strings are skipped, which leaves the current rows and notifies no one.
            if (truckboxRawDataEvent.truckboxRawString != null) {
                TruckBoxData data = truckboxRawDataEvent.parseRawData();
                // Returns before clearing, so a status without stat or system state keeps the
                // earlier rows, including the placeholder.
                if (data.stat == null || data.stat.systemState == null) {
                    return;
                }

                values.clear();
                values.put(context.getString(R.string.firmware), data.stat.systemState.sysVers);
                values.put(context.getString(R.string.serial), data.stat.systemState.serial);
                // The ignition flag picks the on or off label through the inherited getString.
                values.put(context.getString(R.string.ignition), getString(data.stat.systemState.ignitionOn ? R.string.boolean_on : R.string.boolean_off));
                // Uptime is taken as an int and multiplied by 1000 before formatting; for example,
                // 3600 becomes 3600000 for the day/hour/minute formatter.
                values.put(context.getString(R.string.uptime), "" + DateUtilities.durationToDayHourAndMinuteString(data.stat.systemState.uptime.intValue() * 1000));
                // The mobile connection text is built by the status object itself, using the
                // test's context.
                values.put(context.getString(R.string.mobile_connection), data.stat.getGsmInfo(getContext()));
                values.put(context.getString(R.string.timestamp), DateUtilities.toString(data.stat.systemState.time));

                // Listeners are notified only after all six rows are in place.
                notifyTestChangeListeners();
            }
        }
    }

    @Override
    public LinkedHashMap<String, String> getValues() {
        return values;
    }

    @Override
    public void onDataserviceConnected(IBundlePublisher publisher) {
    }
}
