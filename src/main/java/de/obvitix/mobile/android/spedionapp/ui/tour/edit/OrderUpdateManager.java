/*
 * Handles a validated scan by editing every order of the current place that the configured
 * matching accepts; when the configuration asks to open the order after editing, only the first
 * match is edited. Each match goes through the inherited doOrderEditing, and saveOrderEdit writes
 * edits back through orderDataAccess.updateOrder, passing this manager along. After at least one
 * edit, allOrderUpdatesDone is called once. With no match and error info configured, a text dialog
 * built from the configured or default strings is shown.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.edit;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.IOrderViewer;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.OrderUpdateDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultForwarder;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnDialogFragmentForwarder;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.IOnWorkflowFinishedForwarder;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;

/**
 * The order update manager is responsible for matching and editing all orders that match a scanned value.
 */
public class OrderUpdateManager extends AbstractOrderEditManager<OrderUpdateDefinitionEntry> {

    /**
     * Konstruktor
     */
    public OrderUpdateManager(
        FragmentActivity activity,
        OrderUpdateDefinitionEntry config,
        IOrderDataAccess orderData,
        IOnActivityResultForwarder activityResultForwarder,
        IOnDialogFragmentForwarder dialogForwarder,
        IOnWorkflowFinishedForwarder workflowFinishedForwarder,
        EditText editTextScannedValue,
        IOrderViewer orderListAdapter) {
        super(activity, config, orderData, activityResultForwarder, dialogForwarder, workflowFinishedForwarder, editTextScannedValue, orderListAdapter);
    }

    /**
     * Creates the dialog for showing an error message if the scanned value is not match to the order list. {@link #doOrderMatching(OrderScanResult)}
     */
    private DialogFragment createErrorDialog() {

        String title = null;
        String errorText = null;

        if (getConfig().matching != null) {
            title = getConfig().matching.getErrorTitle(translator);
            errorText = getConfig().matching.getErrorText(translator);
        }

        // Falls back to the app's default strings when matching is null or yields no title or
        // text, so the dialog gets neither as null.
        if (title == null) {
            title = activity.getString(R.string.lbl_invalid_value);
        }

        if (errorText == null) {
            errorText = activity.getString(R.string.lbl_matching_error_default_text);
        }

        ObvitixTextDialogFragment dialog = ObvitixTextDialogFragment.newInstance(title, errorText, activity.getString(R.string.lbl_ok), null);
        LogEx.v("Create Error dialog" + title);

        return dialog;
    }

    /**
     * Loop throw the order list in this workflow and edit every matching order.
     *
     * @param scanResult The scan result used for matching
     */
    private void doOrderMatching(OrderScanResult scanResult) {
        // Counts the edited orders so the completion and error steps below can tell whether any
        // match happened.
        int countMatched = 0;

        for (Order form : orderDataAccess.getOrdersOfPlace()) {

            if (getConfig().matching.isMatch(form, scanResult, activity, orderDataAccess)) {
                super.doOrderEditing(form, scanResult);
                countMatched++;

                // Returning here ends the scan after the first edited order, so neither
                // allOrderUpdatesDone nor the error dialog below runs on this path.
                if (getConfig().isOpenOrderAfterEditing()) {
                    return; // Nur einmal die Offene abarbeiten
                }
            }
        }

        // Runs once for the whole scan, not per order: three matching orders give three
        // doOrderEditing calls and one allOrderUpdatesDone.
        if (countMatched > 0) {
            allOrderUpdatesDone();
        }

        // Without error info in the configuration, a scan that matches nothing ends with no
        // message.
        if (countMatched == 0 && getConfig().hasErrorInfo()) {
            // no order matched, show Error
            showErrorDialog(createErrorDialog());
        }
    }

    @Override
    protected void processValidatedScanResult(OrderScanResult scanResult) {
        doOrderMatching(scanResult);
    }

    @Override
    public void stop() {
        // Only forwards to the base class, since this manager declares no fields of its own to
        // release.
        super.stop();
    }

    @Override
    protected void saveOrderEdit(Order order) {
        orderDataAccess.updateOrder(order, this);
    }
}
