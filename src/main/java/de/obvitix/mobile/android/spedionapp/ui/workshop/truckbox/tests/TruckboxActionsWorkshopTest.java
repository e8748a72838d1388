/*
 * Offers three PIN-guarded truckbox actions on the workshop screen: requesting log files, viewing
 * the latest status JSON and rebooting the box. The test starts hidden and exposes no actions
 * until the first raw status event arrives from the FMS service. That event also caches the status
 * text for the viewing action. The request and reboot actions send process bundles through the
 * publisher supplied when the data service connects. Log data that later arrives as a
 * TruckboxLogDataEvent is opened as a text attachment. Each click first goes through the
 * activity's PIN check dialog.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.truckbox.tests;

import android.content.ContextWrapper;
import android.widget.Toast;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TruckboxActionProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.TextAttachment;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxLogDataEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxRawDataEvent;
import de.obvitix.mobile.android.spedionapp.ui.ActivityWithStartFunctionality;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractServiceBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IWorkshopAction;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IWorkshopActionClickListener;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TruckboxActionsWorkshopTest extends AbstractServiceBasedWorkshopTest {
    /**
     * Most recent non-null raw status string. While it is null, the status action shows a
     * please-wait toast instead of a document.
     */
    private String lastTruckboxRawData;
    /**
     * Assigned only in onDataserviceConnected; the log-request and reboot actions send their
     * bundles through it.
     */
    private IBundlePublisher publisher;
    /**
     * Becomes true on the first raw status event and is never reset to false; getActions returns
     * null while it is false.
     */
    private boolean showActions = false;
    /**
     * Filled once in the constructor in a fixed order: log request, status view, reboot.
     */
    ArrayList<IWorkshopAction> actions = new ArrayList<>();

    public TruckboxActionsWorkshopTest(IServiceDataPublisher publisher, ContextWrapper context, ActivityWithStartFunctionality activity) {
        super(activity.getString(R.string.actions), publisher, context);
        // Starts in the Hidden state, and nothing in this class changes the state afterwards.
        setState(WorkshopTestState.Hidden);
        actions.add(new IWorkshopAction() {
            @Override
            public String getName() {
                return context.getString(R.string.show_truckbox_log);
            }

            @Override
            public IWorkshopActionClickListener getListener() {
                // The real work is wrapped so that it runs only from the PIN dialog's callback;
                // the returned log is displayed when a TruckboxLogDataEvent reaches
                // onFmsErrorEvent.
                return new PinProtectedWorkshopActionClickListener(activity, () -> {
                    TruckboxActionsWorkshopTest.this.publisher.sendProcessBundle(new TruckboxActionProcessBundle(TruckboxActionProcessBundle.TruckboxActionType.RequestLogFiles).buildBundle());
                    // The toast text is the two resource strings joined by a single space.
                    Toast.makeText(context, context.getString(R.string.truckbox_log_was_requested) + " " + context.getString(R.string.lbl_please_wait), Toast.LENGTH_LONG).show();
                });
            }
        });

        actions.add(new IWorkshopAction() {
            @Override
            public String getName() {
                return context.getString(R.string.show_truckbox_status_json);
            }

            @Override
            public IWorkshopActionClickListener getListener() {
                return new PinProtectedWorkshopActionClickListener(activity, () -> {
                    // Reads the cache when the action runs, not when the listener was created, so
                    // the newest status is shown.
                    if (lastTruckboxRawData != null) {
                        String s;
                        try {
                            //JSON prettyfier...
                            JSONObject json = new JSONObject(lastTruckboxRawData);
                            // Re-serializes the JSON with an indent of two spaces per nesting
                            // level.
                            s = json.toString(2);
                        } catch (JSONException e) {
                            //if this happens, do not prettyfy...
                            LogEx.e(e);
                            // Text that is not a JSON object, such as an array or malformed data,
                            // is logged and then shown unchanged.
                            s = lastTruckboxRawData;
                        }

                        // The attachment is built with the constructor context but viewed through
                        // the test's own getContext().
                        new TextAttachment("TruckboxStatus.json", s, context).view(TruckboxActionsWorkshopTest.this.getContext(), R.dimen.text_size_small);
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_state_availavble) + " " + context.getString(R.string.lbl_please_wait), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        actions.add(new IWorkshopAction() {
            @Override
            public String getName() {
                return context.getString(R.string.reboot_truckbox);
            }

            @Override
            public IWorkshopActionClickListener getListener() {
                return new PinProtectedWorkshopActionClickListener(activity, () -> {
                    // Only the sending is confirmed by the following toast; no reply is awaited
                    // here.
                    TruckboxActionsWorkshopTest.this.publisher.sendProcessBundle(new TruckboxActionProcessBundle(TruckboxActionProcessBundle.TruckboxActionType.RebootTruckbox).buildBundle());
                    Toast.makeText(context, context.getString(R.string.reboot_command_was_sent) + " " + context.getString(R.string.lbl_please_wait), Toast.LENGTH_LONG).show();
                });
            }
        });
    }

    @Override
    public void onFmsErrorEvent(IFmsEvent event) {
        // Only the first raw event notifies listeners, so the UI refreshes once to reveal the
        // actions; later events just update the cache.
        if (event instanceof TruckboxRawDataEvent) {
            if (!showActions) {
                showActions = true;
                notifyTestChangeListeners();
            }
            String truckboxRawString = ((TruckboxRawDataEvent) event).truckboxRawString;
            // A null raw string still unlocks the actions but keeps the previously cached status.
            if (truckboxRawString != null) {
                lastTruckboxRawData = truckboxRawString;
            }
        } else if (event instanceof TruckboxLogDataEvent) {
            // The log is opened at once under the same file name as the status view, with no PIN
            // check on this path.
            new TextAttachment("TruckboxStatus.json", ((TruckboxLogDataEvent) event).truckboxLog, getContext()).view(getContext(),
                    R.dimen.text_size_small);
        }
    }

    @Override
    public ArrayList<IWorkshopAction> getActions() {
        // Returns the field itself, not a copy; null tells callers that there are no actions yet.
        if (showActions) {
            return actions;
        }

        return null;
    }

    @Override
    public LinkedHashMap<String, String> getValues() {
        // This test adds no key/value rows; it contributes only actions.
        return null;
    }

    @Override
    public void onDataserviceConnected(IBundlePublisher publisher) {
        this.publisher = publisher;
    }

    /**
     * Wraps an action so that it is deferred until the activity's PIN check dialog calls back.
     */
    private static class PinProtectedWorkshopActionClickListener implements IWorkshopActionClickListener
    {

        private final ActivityWithStartFunctionality activity;
        private final IWorkshopActionClickListener innerAction;

        public PinProtectedWorkshopActionClickListener(ActivityWithStartFunctionality activity, IWorkshopActionClickListener innerAction) {

            this.activity = activity;
            this.innerAction = innerAction;
        }

        @Override
        public void onClick() {
            // The second argument is null; the wrapped action runs only if the dialog invokes the
            // callback.
            activity.showPINCheckDialog(() -> innerAction.onClick(), null);
        }
    }
}
