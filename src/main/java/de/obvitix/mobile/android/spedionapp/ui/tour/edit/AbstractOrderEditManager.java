/*
 * Runs a scan-then-edit flow for orders. start() builds the configured scanners and registers this
 * manager as their listener. Each finished scan is checked by the configured validation before the
 * subclass handles it in processValidatedScanResult, usually through doOrderEditing, which edits,
 * saves through the subclass's saveOrderEdit and may open the order. Errors that go through
 * showErrorDialog also pause embedded scanners behind an overlay, and a forwarded positive click
 * or back press resumes them. Lifecycle callbacks track whether the activity is resumed, so a
 * dialog raised after state was saved is held until the next resume.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.AbstractOrderEditDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.IOrderViewer;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.IActivityWithBarcodeScanningContainer;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.IEditTextScanner;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.IEmbeddedOrderScannerConsumingBackPress;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.IOrderScanListener;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.IOrderScanner;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScannerDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.validation.ValidationResult;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultForwarder;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnDialogFragmentForwarder;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnLifecycleMethodsCalled;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.IOnWorkflowFinishedForwarder;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.BarcodeScanErrorDialogFragment;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * T is the definition entry that supplies scanners, validation, editing and the open-after-edit
 * flag, all read through getConfig().
 */
public abstract class AbstractOrderEditManager<T extends AbstractOrderEditDefinitionEntry> implements IOrderScanListener, IOnLifecycleMethodsCalled, ObvitixTextDialogFragment.DialogFragmentListenerWithBackClick {
    private final T config;
    protected final FragmentActivity activity;
    protected final EditText editTextForExternalScanner;
    protected final LanguageTranslator translator;
    protected final IOrderViewer orderViewer;
    /**
     * Starts as true, so dialogs show at once until onSaveInstanceStateCalled reports that state
     * was saved.
     */
    private boolean isActivityResumed = true;
    /**
     * Holds at most one deferred dialog, so a second deferral before resume replaces the first.
     */
    private DialogFragment dialogToShowOnResume = null;
    private View embeddedScannerOverlayView;
    protected final IOrderDataAccess orderDataAccess;
    protected final IOnActivityResultForwarder forwarder;
    protected final IOnWorkflowFinishedForwarder onWorkflowFinishedForwarder;
    /**
     * Holds only scanners that were built, found available and started; stop() empties it, and
     * stopEmbeddedScanners removes the embedded ones.
     */
    private List<IOrderScanner> activeScanners = new ArrayList<IOrderScanner>(8);

    public AbstractOrderEditManager(FragmentActivity activity, T config,
                                    IOrderDataAccess orderDataAccess,
                                    IOnActivityResultForwarder forwarder,
                                    IOnDialogFragmentForwarder dialogFragmentForwarder,
                                    IOnWorkflowFinishedForwarder onWorkflowFinishedForwarder,
                                    EditText editTextForExternalScanner,
                                    IOrderViewer orderViewer) {
        this.activity = activity;
        this.config = config;
        this.orderDataAccess = orderDataAccess;
        this.translator = new LanguageTranslator(activity);
        this.forwarder = forwarder;
        // Registering in the constructor means dialog button and back events reach this manager
        // from creation on, and they are not filtered to the dialogs it showed itself.
        dialogFragmentForwarder.addOnDialogFragmentListener(this);
        this.editTextForExternalScanner = editTextForExternalScanner;
        this.orderViewer = orderViewer;
        this.onWorkflowFinishedForwarder = onWorkflowFinishedForwarder;
    }

    /**
     * Requires the activity to implement IActivityWithBarcodeScanningContainer, otherwise the cast
     * throws. It pauses each embedded scanner and always adds the overlay, even when no embedded
     * scanner is active. The view is inflated with attachToRoot false so that it can be added
     * explicitly.
     */
    private void blockEmbeddedScanning() {
        ViewGroup barcodeScanningContainer = ((IActivityWithBarcodeScanningContainer) activity).getBarcodeScanningContainer();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        for (IOrderScanner scanner : activeScanners) {
            if (scanner instanceof IEmbeddedOrderScannerConsumingBackPress) {
                ((IEmbeddedOrderScannerConsumingBackPress) scanner).pause();
            }
        }
        embeddedScannerOverlayView = layoutInflater.inflate(R.layout.layout_barcode_scanner_pause_overlay, barcodeScanningContainer, false);
        barcodeScanningContainer.addView(embeddedScannerOverlayView);
    }

    /**
     * A scanner is added to activeScanners only after start() succeeds. A null build or a scanner
     * that is unavailable on the device leads to the not-available dialog, which also blocks
     * embedded scanning.
     */
    private void buildAndStartScanner(OrderScannerDefinitionEntry scannerEntry) {
        IOrderScanner barcodeScanner = scannerEntry.build(activity, forwarder, onWorkflowFinishedForwarder, editTextForExternalScanner);
        if (barcodeScanner != null && barcodeScanner.isAvailableOnDevice()) {
            if (barcodeScanner instanceof IEmbeddedOrderScannerConsumingBackPress) {
                orderViewer.hideUnnecessaryButtonsDuringScanning();
            }
            // Registering before start() means a scan that arrives right away still reaches
            // onScanFinished.
            barcodeScanner.addListener(this);
            barcodeScanner.start();
            activeScanners.add(barcodeScanner);
        } else {
            DialogFragment errorDialog;
            errorDialog = ObvitixTextDialogFragment.newInstance(
                    activity.getString(R.string.lbl_not_available_title),
                    activity.getString(R.string.lbl_not_available_text),
                    activity.getString(R.string.lbl_ok), null);
            showErrorDialog(errorDialog);
        }
    }

    /**
     * Each call removes the first view found with the overlay id, so every block needs one resume
     * to clear its overlay.
     */
    private void resumeEmbeddedScanning() {
        ViewGroup barcodeScanningContainer = ((IActivityWithBarcodeScanningContainer) activity).getBarcodeScanningContainer();
        for (IOrderScanner scanner : activeScanners) {
            if (scanner instanceof IEmbeddedOrderScannerConsumingBackPress) {
                ((IEmbeddedOrderScannerConsumingBackPress) scanner).resume();
            }
        }
        View viewToRemove = barcodeScanningContainer.findViewById(R.id.barcode_scan_pause_overlay);
        barcodeScanningContainer.removeView(viewToRemove);
    }

    /**
     * All automatic scanners are started first, then the user-selectable list is checked. With two
     * or more, a choice dialog lists only entries whose showInUserSelectionDialog is true. With
     * exactly one, that entry starts directly whatever its flag. With none, an error shows even if
     * automatic scanners already run.
     */
    private void startScanning() {
        for (OrderScannerDefinitionEntry scannerEntry : getConfig().scanners.getAutomaticStartedScanners()) {
            buildAndStartScanner(scannerEntry);
        }
        ArrayList<OrderScannerDefinitionEntry> userSelectableScanners = getConfig().scanners.getUserSelectableScanners();
        if (userSelectableScanners.size() > 1) {
            SingleChoiceDialog scannerChoiceDialog = new SingleChoiceDialog();
            for (OrderScannerDefinitionEntry scannerEntry : userSelectableScanners) {
                if (scannerEntry.showInUserSelectionDialog()) {
                    String text = activity.getString(scannerEntry.getLabelId());
                    scannerChoiceDialog.addItem(text, scannerEntry);
                }
            }
            scannerChoiceDialog.setOnSingleChoiceDialogListener(new OnSingleChoiceDialogListener() {
                @Override
                public void onChoice(String text, Object object) {
                    // Items that are not scanner entries are ignored, so choosing one starts
                    // nothing.
                    if (object instanceof OrderScannerDefinitionEntry) {
                        OrderScannerDefinitionEntry entry = (OrderScannerDefinitionEntry) object;
                        startScannerFromChoice(AbstractOrderEditManager.this, entry);
                    }
                }

                @Override
                public void onClick(String text, Object object) {

                }

                @Override
                public void onSingleChoiceDialogBackPressed() {

                }

            });
            scannerChoiceDialog.showDialog(activity, activity.getString(R.string.lbl_please_choose), true);
        } else if (userSelectableScanners.size() == 1) {
            buildAndStartScanner(userSelectableScanners.get(0));
        } else {
            DialogFragment errorDialog;
            errorDialog = ObvitixTextDialogFragment.newInstance(
                    activity.getString(R.string.error),
                    CompanyBrandingHelper.replaceAppName(activity, R.string.lbl_no_scanner_defined),
                    activity.getString(R.string.lbl_ok), null);
            // This is shown directly rather than through showErrorDialog, so it is neither
            // deferred while the activity is paused nor followed by the pause overlay.
            errorDialog.show(activity.getSupportFragmentManager(), "SCANNER_ERROR");
        }
    }

    /**
     * Lets the anonymous choice listener reach the private builder on a given manager.
     */
    static void startScannerFromChoice(AbstractOrderEditManager manager, OrderScannerDefinitionEntry scannerEntry) {
        manager.buildAndStartScanner(scannerEntry);
    }

    /**
     * With no validation configured, every scan is accepted unchanged. On failure, the message is
     * the translated error text when present and otherwise the generic invalid-barcode string. The
     * dialog includes an edit field when shouldIncludeEditTextInErrorDialog says so.
     */
    private void validateScanResult(OrderScanResult orderScanResult) {
        if (getConfig().validation != null) {
            ValidationResult validationResult = getConfig().validation.validate(orderScanResult, orderDataAccess, activity);

            if (validationResult.isValidated()) {
                processValidatedScanResult(orderScanResult);
            } else {
                DialogFragment errorDialog;
                String message = validationResult.getErrorText() == null ? activity.getString(R.string.invalid_barcode) : translator.translate(validationResult.getErrorText());
                String title = activity.getString(R.string.lbl_invalid_value);
                String positiveButton = activity.getString(R.string.lbl_ok);
                errorDialog = BarcodeScanErrorDialogFragment.newInstance(title, message, positiveButton, null, shouldIncludeEditTextInErrorDialog());

                showErrorDialog(errorDialog);
            }
        } else {
            processValidatedScanResult(orderScanResult);
        }
    }

    /**
     * Passes this manager to the data access to signal that the current batch of order changes is
     * complete.
     */
    protected void allOrderUpdatesDone() {
        orderDataAccess.allOrderUpdatesDone(this);
    }

    protected abstract void processValidatedScanResult(OrderScanResult scanResult);

    /**
     * Editing runs before saving and opening comes last, so the viewer receives the ID of an order
     * that is already stored.
     */
    protected void doOrderEditing(Order order, OrderScanResult scanResult) {
        doOrderEditingWithoutSaveAndOpen(order, scanResult);
        saveOrderEdit(order);
        if (getConfig().isOpenOrderAfterEditing()) {
            orderViewer.showOrder(order.ID);
        }
    }

    protected void doOrderEditingWithoutSaveAndOpen(Order order, OrderScanResult scanResult) {
        getConfig().editing.editOrder(order, scanResult, activity);
    }

    /**
     * Returns true as soon as any active scanner is an edit-text scanner, and false when the list
     * is empty.
     */
    public boolean isEditTextScannerActive() {
        for (IOrderScanner scanner : activeScanners) {
            if (scanner instanceof IEditTextScanner) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmbeddedScannerActive() {


        // Returns true as soon as any active scanner is embedded, and false when none is.
        for (IOrderScanner scanner : activeScanners) {
            if (scanner instanceof IEmbeddedOrderScannerConsumingBackPress) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDialogBackPressed(DialogFragment dialog) {
        // The back and positive-click handlers both undo blockEmbeddedScanning, while a negative
        // click leaves scanning paused.
        resumeEmbeddedScanning();
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        resumeEmbeddedScanning();
    }

    @Override
    public void onResumeFragmentsCalled() {
        // The deferred dialog is shown and then cleared, so it appears only once.
        isActivityResumed = true;
        if (dialogToShowOnResume != null) {
            dialogToShowOnResume.show(activity.getSupportFragmentManager(), "SCANNER_ERROR");
            dialogToShowOnResume = null;
        }
    }

    @Override
    public void onSaveInstanceStateCalled() {
        isActivityResumed = false;
    }

    @Override
    public void onScanFinished(OrderScanResult orderScanResult) {
        validateScanResult(orderScanResult);
    }

    /**
     * Subclasses may override this; by default the edit field appears only while an edit-text
     * scanner is active.
     */
    protected boolean shouldIncludeEditTextInErrorDialog() {
        return isEditTextScannerActive();
    }

    protected abstract void saveOrderEdit(Order order);

    /**
     * blockEmbeddedScanning runs in both branches, so embedded scanners pause even while the
     * dialog waits for resume.
     */
    protected void showErrorDialog(DialogFragment errorDialog) {
        if (isActivityResumed) {
            errorDialog.show(activity.getSupportFragmentManager(), "SCANNER_ERROR");
        } else {
            dialogToShowOnResume = errorDialog;
        }
        blockEmbeddedScanning();
    }

    public void start() {
        startScanning();
    }

    public void stop() {
        // Each scanner loses this listener before it stops. The list is cleared after the loop
        // because removing during a for-each would throw ConcurrentModificationException.
        for (IOrderScanner scanner : activeScanners) {
            scanner.removeListener(this);
            scanner.stop();
        }
        activeScanners.clear();
    }

    /**
     * An explicit iterator allows removal during the loop. Unlike stop(), this leaves the listener
     * registered on the removed scanners and keeps non-embedded ones running.
     */
    public void stopEmbeddedScanners() {
        for (Iterator iterator = activeScanners.iterator(); iterator.hasNext(); ) {
            IOrderScanner scanner = (IOrderScanner) iterator.next();
            if (scanner instanceof IEmbeddedOrderScannerConsumingBackPress) {
                scanner.stop();
                iterator.remove();
            }
        }
    }

    public T getConfig() {
        return config;
    }

}
