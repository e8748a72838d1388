/*
 * Runs a barcode scan through AttachmentChooser and reports the scanned text to the scan
 * listeners. start registers this object with the activity-result forwarder, builds the barcode
 * intent and launches it through the chooser. The host then passes activity results to
 * onActivityResult, which hands the barcode request code on to the chooser. The chooser's callback
 * turns the first text attachment into an OrderScanResult. stop unregisters from the forwarder.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.edit.scanner;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.TextAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultForwarder;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultListener;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentChooser;
import de.obvitix.mobile.android.spedionapp.ui.attachment.IAttachmentChosenListener;
import de.obvitix.mobile.android.spedionapp.ui.camera.IntentWithRequestCode;

import java.util.List;

public class CameraOrderScanner extends AbstractOrderScanner implements IOnActivityResultListener {

    private final IOnActivityResultForwarder forwarder;
    private final AttachmentChooser chooser;
    private final FragmentActivity activity;


    public CameraOrderScanner(final FragmentActivity activity, IOnActivityResultForwarder forwarder) {
        this.activity = activity;
        this.forwarder = forwarder;
        this.chooser = new AttachmentChooser(activity);
    }
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the barcode request code is claimed here; any other request code returns false
        // without reaching the chooser.
        if (requestCode == AttachmentChooser.BAR_CODE_SCAN_ACTIVITY_RESULT) {
            this.chooser.analyseActivityResult(requestCode, resultCode, data);
            return true;
        }
        return false;
    }

    @Override
    public void start() {
        // Registration comes before the intent is launched, so that the scan result can reach
        // onActivityResult.
        forwarder.addOnActivityResultListener(this);
        this.chooser.setActivity(activity);

        IntentWithRequestCode intentBarcode = AttachmentChooser.getBarcodeScanIntentWithHandlingOfAlreadyTakenBarcodes(null, true, activity);
        chooser.getAttachment(intentBarcode, new IAttachmentChosenListener() {
            @Override
            public void onPlaceActivtiyBundleUpdate(PlaceActivityBundle placeActivityBundle) {

            }

            @Override
            public void onAttachmentCanceled(List<IAttachment> attachments) {

            }

            @Override
            public void onAttachmentChoosen(List<IAttachment> attachments) {
                // Only the first attachment is read, and only when it is a TextAttachment; an
                // empty or null list, another attachment type, or a cancel produces no
                // notification.
                if (attachments != null && attachments.size() > 0) {
                    IAttachment a = attachments.get(0);
                    if (a instanceof TextAttachment) {
                        String text = ((TextAttachment) a).getText(activity);
                        OrderScanResult result = new OrderScanResult(text);
                        notifyListeners(result);
                    }
                }
            }
        });

    }

    @Override
    public void stop() {
        forwarder.removeOnActivityResultListener(this);
    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

}
