/*
 * Reads an order identifier from an NFC tag through AttachmentChooser and reports it to the scan
 * listeners. The constructor translates the optional dialog texts. start registers this object
 * with the activity-result forwarder, builds an NFC intent from those texts and launches it. The
 * result then passes through onActivityResult to the chooser, whose callback produces the
 * OrderScanResult, and stop unregisters. isAvailableOnDevice depends on
 * DeviceEnvironmentHelper.hasNFCSensor, while the other scanners here return true.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.edit.scanner;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.model.action.ActionInput;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.KeyValueAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultForwarder;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultListener;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentChooser;
import de.obvitix.mobile.android.spedionapp.ui.attachment.IAttachmentChosenListener;
import de.obvitix.mobile.android.spedionapp.ui.camera.IntentWithRequestCode;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;

import java.util.List;

public class NFCOrderScanner extends AbstractOrderScanner implements IOnActivityResultListener {

    private final String title;
    private final String text;
    private final String titleNfcScan;
    private final IOnActivityResultForwarder forwarder;
    private final AttachmentChooser chooser;
    private final FragmentActivity activity;


    public NFCOrderScanner(FragmentActivity activity, IOnActivityResultForwarder forwarder, String title, String text, String titleNfcScan) {
        LanguageTranslator languageTranslator=new LanguageTranslator(activity);
        this.activity = activity;
        this.forwarder = forwarder;
        this.chooser = new AttachmentChooser(activity);
        this.title = getTranslatedTextOrNull(languageTranslator, title);
        this.text =  getTranslatedTextOrNull(languageTranslator, text);
        this.titleNfcScan = getTranslatedTextOrNull(languageTranslator, titleNfcScan);
    }

    /**
     * A null text stays null instead of being passed to the translator, so an unset title, text or
     * titleNfcScan reaches ActionInput as null.
     */
    private String getTranslatedTextOrNull(LanguageTranslator languageTranslator, String text) {
        String translated=null;
        if(text != null){
            translated=languageTranslator.translate(text);
        }
        return translated;
    }

    @Override
    public boolean isAvailableOnDevice() {
        return DeviceEnvironmentHelper.hasNFCSensor(activity);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Claims only NFC_INPUT_RESULT; any other request code returns false without touching the
        // chooser.
        if (requestCode == AttachmentChooser.NFC_INPUT_RESULT) {
            this.chooser.analyseActivityResult(requestCode, resultCode, data);
            return true;
        }
        return false;
    }

    @Override
    public void start() {
        // Registering before the intent is launched lets the NFC result reach onActivityResult.
        forwarder.addOnActivityResultListener(this);
        this.chooser.setActivity(activity);

        // The translated texts are copied into an ActionInput, from which the chooser builds the
        // NFC intent.
        ActionInput actionInput=new ActionInput();
        actionInput.title=title;
        actionInput.text=text;
        actionInput.titleNfcScan=titleNfcScan;
        IntentWithRequestCode intentNfc = chooser.getNfcIntent(actionInput, null);
        chooser.getAttachment(intentNfc, new IAttachmentChosenListener() {
            @Override
            public void onPlaceActivtiyBundleUpdate(PlaceActivityBundle placeActivityBundle) {

            }

            @Override
            public void onAttachmentCanceled(List<IAttachment> attachments) {

            }

            @Override
            public void onAttachmentChoosen(List<IAttachment> attachments) {
                // Exactly one attachment is required, so an empty list or a list of two or more
                // yields no result. The attachment must also be a KeyValueAttachment, and its
                // value becomes the id.
                if (attachments != null && attachments.size() ==1) {
                    IAttachment a = attachments.get(0);
                    if (a instanceof KeyValueAttachment) {
                        String text = ((KeyValueAttachment) a).getValue();
                        OrderScanResult result = new OrderScanResult();
                        result.setId(text);
                        notifyListeners(result);
                    }
                }
            }
        });

    }

    @Override
    public void stop() {
        // Unregisters from the forwarder; the next start registers again.
        forwarder.removeOnActivityResultListener(this);
    }

}
