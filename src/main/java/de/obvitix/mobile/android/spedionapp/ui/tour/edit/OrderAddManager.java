/*
 * Creates a new order from each accepted scan. The scan leads to an order-type choice, then a
 * fresh Order gets the next ID and sort position and the chosen type. The configured editing is
 * applied, the order is added through the data access and completion is signalled. Two or more
 * configured types open a choice dialog, exactly one is used directly, and none shows an error.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.edit;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.IOrderViewer;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.OrderAddDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.selection.OrderTypeSelectionEntry;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultForwarder;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnDialogFragmentForwarder;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.IOnWorkflowFinishedForwarder;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;

public class OrderAddManager extends AbstractOrderEditManager<OrderAddDefinitionEntry> {

    public OrderAddManager(FragmentActivity activity, OrderAddDefinitionEntry config,
                           IOrderDataAccess orderDataAccess,
                           IOnActivityResultForwarder forwarder,
                           IOnDialogFragmentForwarder dialogFragmentForwarder,
                           IOnWorkflowFinishedForwarder onWorkflowFinishedForwarder,
                           EditText editTextForExternalScanner,
                           IOrderViewer orderViewer) {
        super(activity, config, orderDataAccess, forwarder, dialogFragmentForwarder, onWorkflowFinishedForwarder, editTextForExternalScanner, orderViewer);
    }

    /**
     * Lets the anonymous choice listener reach the private creation method on a given manager.
     */
    static void createOrderFromChoice(OrderAddManager orderAddManager, OrderTypeSelectionEntry typeSelectionEntry, OrderScanResult scanResult) {
        orderAddManager.createNewOrderOfTypeAndProcess(typeSelectionEntry, scanResult);
    }

    /**
     * The ID is one above the current maximum, so a maximum of 41 gives 42.
     */
    private void createNewOrderOfTypeAndProcess(OrderTypeSelectionEntry orderTypeSelectionEntry, OrderScanResult scanResult) {
        Order order = new Order();
        order.ID = orderDataAccess.getMaxOrderId() + 1;
        // A maximum sort ID of null or 0 leaves the new order unsorted. Otherwise it takes the
        // next position, so 7 gives 8. The data access is queried up to three times here.
        if (orderDataAccess.getMaxOrderSortID() == null || orderDataAccess.getMaxOrderSortID() == 0) {
            order.setSort(null);
        } else {
            order.setSort(orderDataAccess.getMaxOrderSortID() + 1);
        }
        order.setType(orderTypeSelectionEntry.getOrderType());
        // A fixed status value is set on every newly created order.
        order.setStatus(85);
        order.setOrderSpecificOrderViewDefinitionName(orderTypeSelectionEntry.getOrderViewDefinitionName());
        // doOrderEditing applies the configured edit, adds the order through saveOrderEdit and may
        // open it, and only then is completion reported.
        super.doOrderEditing(order, scanResult);
        allOrderUpdatesDone();
    }

    /**
     * scanResult is final so the choice listener can carry it into order creation once the user
     * picks a type.
     */
    private void doOrderTypeSelection(final OrderScanResult scanResult) {
        if (getConfig().selection.entries.size() > 1) {
            SingleChoiceDialog orderTypeChoiceDialog = new SingleChoiceDialog();
            for (OrderTypeSelectionEntry typeSelectionEntry : getConfig().selection.entries) {
                String text = translator.translate(typeSelectionEntry.getName());
                orderTypeChoiceDialog.addItem(text, typeSelectionEntry);
            }
            orderTypeChoiceDialog.setOnSingleChoiceDialogListener(new OnSingleChoiceDialogListener() {
                @Override
                public void onChoice(String text, Object object) {
                    if (object instanceof OrderTypeSelectionEntry) {
                        OrderTypeSelectionEntry typeSelectionEntry = (OrderTypeSelectionEntry) object;
                        createOrderFromChoice(OrderAddManager.this, typeSelectionEntry, scanResult);
                    }
                }

                @Override
                public void onClick(String text, Object object) {
                }

                @Override
                public void onSingleChoiceDialogBackPressed() {
                    // nothing to do here
                }

            });
            // Creation happens only in onChoice, so backing out of this dialog drops the scan
            // without creating an order.
            orderTypeChoiceDialog.showDialog(activity, activity.getString(R.string.lbl_please_choose), true);
        } else if (getConfig().selection.entries.size() == 1) {
            createNewOrderOfTypeAndProcess(getConfig().selection.entries.get(0), scanResult);
        } else {
            DialogFragment errorDialog;
            errorDialog = ObvitixTextDialogFragment.newInstance(
                    activity.getString(R.string.error),
                    CompanyBrandingHelper.replaceAppName(activity, R.string.lbl_no_ordertypeselection_error),
                    activity.getString(R.string.lbl_ok), null);
            // This is shown directly, so unlike showErrorDialog it does not pause embedded
            // scanners and is not deferred when the activity is paused.
            errorDialog.show(activity.getSupportFragmentManager(), "OrderTypeSelection_ERROR");
        }
    }

    @Override
    protected void processValidatedScanResult(OrderScanResult scanResult) {
        // Every accepted scan goes through type selection before any order exists.
        doOrderTypeSelection(scanResult);
    }

    @Override
    protected void saveOrderEdit(Order order) {
        // Every edit made by this manager is saved as a new order through addOrder, never through
        // updateOrder.
        orderDataAccess.addOrder(order);
    }
}
