/*
 * Turns each truckbox raw status event into key/value rows that list the box's reported system
 * errors, or a single all-fine row when there are none. The rows are rebuilt from scratch for each
 * event, and listeners are notified so the category can redraw. The test starts hidden and ignores
 * the data-service connection.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.truckbox.tests;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxRawDataEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.TruckBoxData;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.TruckboxError;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractServiceBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.LinkedHashMap;

public class TruckboxErrorsWorkshopTest extends AbstractServiceBasedWorkshopTest {

    /**
     * Insertion-ordered, so errors appear in the order the status lists them; the map stays empty
     * until the first non-null raw event.
     */
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();
    private final ContextWrapper context;

    public TruckboxErrorsWorkshopTest(IServiceDataPublisher publisher, ContextWrapper context) {
        super(context.getString(R.string.errors), publisher, context);
        this.context = context;
        setState(WorkshopTestState.Hidden);
    }

    @Override
    public void onFmsErrorEvent(IFmsEvent event) {
        if (event instanceof TruckboxRawDataEvent) {
            TruckboxRawDataEvent truckboxRawDataEvent = (TruckboxRawDataEvent) event;
            // Events with a null raw string are ignored, and the previous rows stay.
            if (truckboxRawDataEvent.truckboxRawString != null) {
                TruckBoxData data = truckboxRawDataEvent.parseRawData();

                // Cleared before refilling so that rows from an older status never remain.
                values.clear();
                // A missing stat, system state or error list, or an empty list, produces the
                // all-fine row.
                if (data.stat != null && data.stat.systemState != null && data.stat.systemState.errors != null && data.stat.systemState.errors.size() > 0) {
                    for (TruckboxError error : data.stat.systemState.errors) {
                        // Rows are keyed by the upper-cased module name, so a later error from the
                        // same module replaces the earlier one in its original position. For
                        // example, module gsm with msg Timeout, code 5 and count 2 gives key GSM
                        // and value "Timeout (Code=5 | Cnt=2)", followed by a newline and the
                        // formatted time.
                        values.put(error.module.toUpperCase(), error.msg + " (" + "Code=" + error.code + " | Cnt=" + error.count + ")\n" + DateUtilities.toString(error.time));
                    }
                } else {
                    values.put(context.getString(R.string.all_fine), context.getString(R.string.no_errors_present));
                }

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
