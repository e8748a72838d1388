/*
 * Builds intents for capture and viewing screens such as camera, gallery, signature, drawing,
 * barcode and NFC input, document scanners, trailer and packaging management, external apps and
 * documents. Each intent is tagged with a request code and started from the held activity, and the
 * matching result is turned into attachment objects. State is shared through the attachments list
 * and the listener: the start methods that take a listener reset the list to null and store the
 * listener, the result processors append through addAttachment, and the notify methods hand the
 * list to that listener. The host activity must forward onActivityResult to analyseActivityResult,
 * where the request code picks the processor. Analysts registered per request code get the results
 * that no built-in branch consumes.
 */
package de.obvitix.mobile.android.spedionapp.ui.attachment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.integration.android.IntentIntegrator;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.validation.ValidationList;
import de.obvitix.mobile.android.spedionapp.model.barcode.BarcodeListBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.FotoListBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.NFCBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.ScannerActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.BarcodeScanAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IPictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.KeyValueAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedAttachmentConverter;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedPdfAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedPictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata.MetaData;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.RequestedTrailerUtil;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourXmlAttributeSelector;
import de.obvitix.mobile.android.spedionapp.model.signature.SignatureBundle;
import de.obvitix.mobile.android.spedionapp.model.signature.SignatureIntent;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.ui.ModifiableThemeActivity;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooserInfos;
import de.obvitix.mobile.android.spedionapp.ui.barcode.BarcodeScanListActivity;
import de.obvitix.mobile.android.spedionapp.ui.barcode.BarcodeViewActivity;
import de.obvitix.mobile.android.spedionapp.ui.camera.CameraActivity;
import de.obvitix.mobile.android.spedionapp.ui.camera.IntentWithRequestCode;
import de.obvitix.mobile.android.spedionapp.ui.camera.PictureResultIntent;
import de.obvitix.mobile.android.spedionapp.ui.camera.view.FotoListActivity;
import de.obvitix.mobile.android.spedionapp.ui.docscanner.CameraDocumentScanPreviewActivity;
import de.obvitix.mobile.android.spedionapp.ui.docscanner.DocumentScannerIntentGenerator;
import de.obvitix.mobile.android.spedionapp.ui.document.DocumentManagementFileOpenHelper;
import de.obvitix.mobile.android.spedionapp.ui.externalApps.AppNotInstalledActivity;
import de.obvitix.mobile.android.spedionapp.ui.externalApps.ExternalAppsDefinition;
import de.obvitix.mobile.android.spedionapp.ui.externalApps.ExternalAppsDefinitionList;
import de.obvitix.mobile.android.spedionapp.ui.gallery.GalleryActivity;
import de.obvitix.mobile.android.spedionapp.ui.nfc.NfcActivity;
import de.obvitix.mobile.android.spedionapp.ui.photoEditor.PhotoEditorActivity;
import de.obvitix.mobile.android.spedionapp.ui.photoEditor.PhotoEditorBundle;
import de.obvitix.mobile.android.spedionapp.ui.photoEditor.PhotoEditorIntent;
import de.obvitix.mobile.android.spedionapp.ui.scan.DocumentScanActivity;
import de.obvitix.mobile.android.spedionapp.ui.signature.GetSignatureActivity;
import de.obvitix.mobile.android.spedionapp.ui.signature.SignatureConfirmationActivity;
import de.obvitix.mobile.android.spedionapp.ui.tire.TireInfoActivity;
import de.obvitix.mobile.android.spedionapp.ui.tools.FileDialog;
import de.obvitix.mobile.android.spedionapp.ui.tour.ecmr.ECMRActivity;
import de.obvitix.mobile.android.spedionapp.ui.tour.packagingManagement.PackagingManagementActivity;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementActivity;
import de.obvitix.mobile.android.spedionapp.util.barcode.BarcodeHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.radiobuttonlist.RadioButtonListActivity;
import de.obvitix.mobile.android.spedionapp.util.ui.radiobuttonlist.RadioButtonListActivityBundleWrapper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AttachmentChooser {
    /**
     * Request codes for startActivityForResult. analyseActivityResult compares the returned code
     * against these to decide how the result Intent is read, so each value must differ from the
     * others and from any code the host activity starts on its own.
     */
    public static final int CAMERA_ACTIVITY_RESULT = 3010;
    public static final int SELECT_PICTURE_ACTIVITY_RESULT = 3011;
    public static final int BAR_CODE_SCAN_ACTIVITY_RESULT = 5576;
    private static final int SIGNATURE_ACTIVITY_RESULT = 3012;
    public static final int SIGNATURE_NAME_ACTIVITY_RESULT = 3013;
    private static final int BAR_CODE_SCAN_LIST_ACTIVITY_RESULT = 3014;
    private static final int PACKAGING_MANAGEMENT_ACTIVITY_RESULT = 3015;
    public static final int VIEW_IMAGE = 3016;
    private static final int FILE_CHOOSER_ACTIVITY_RESULT = 3017;
    private static final int RADIO_BUTTON_LIST_ACTIVITY_RESULT = 3018;
    private static final int FOTO_LIST_ACTIVITY_RESULT = 3019;
    private static final int TRAILER_MANAGEMENT_ACTIVITY_RESULT =3020;
    private static final int ACTION_SUMMARY_RESULT = 3021;
    public static final int NFC_INPUT_RESULT = 3022;
    private static final int PHOTOEDITOR_ACTIVITY_RESULT = 3023;
    public static final int SCANNER_ACTIVITY_RESULT = 3024;
    public static final int CAMERA_DOCUMENT_SCANNER_ACTIVITY_RESULT = 3025;
    public static final int OPEN_EXTERNAL_APP_ACTIVITY_RESULT = 3026;
    public static final int OPEN_DOCUMENT_ACTIVITY_RESULT = 3027;
    public static final int OPEN_ECMR_ACTIVITY_RESULT = 3028;
    public static final int TIRE_INFO_RESULT = 3029;
    /**
     * Used by openAttachmentList. Both an OK and a cancelled result with this code only notify the
     * listener, without reading any data.
     */
    public static final int OPEN_ATTACHMENT = 3030;
    /**
     * Results collected for the current request. The field is null after a reset and until the
     * first addAttachment, so a listener can receive null when nothing was captured. The
     * packaging-management and photo-list branches put an empty list here instead.
     */
    private List<IAttachment> attachments;

    private Activity activity;
    /**
     * Receives the result of the most recent request. Each start method that takes a listener
     * overwrites it, so only the last started request is reported to a listener.
     */
    private IAttachmentChosenListener listener;

    /**
     * Per-request-code result handlers filled by the getAttachment overload that takes an analyst.
     * Entries are never removed, so registering again for the same code replaces the earlier
     * handler. On an OK result a handler is only reached when no built-in branch returned first.
     */
    private final HashMap<Integer, IAttachmentChooserResultAnalysator> analysators = new HashMap<>();

    /**
     * Marker passed as a dialog item's extra instead of an intent. When such an item is picked,
     * the single-choice listener opens the photo chooser dialog rather than starting an activity.
     */
    private static final String SHOW_FOTO_CHOOSER_DIALOG = "showFotoChooserDialog";

    private static final String SHOW_FILE_SELECT_DIALOG = "showFileSelectDialog";

    /**
     * Intent extra key for the ValidationList added by the signature-name, NFC and barcode-list
     * intents.
     */
    public static final String EXTRA_VALIDATION = "EXTRA_VALIDATION";

    public AttachmentChooser(Activity activity) {
        setActivity(activity);
    }

    @SuppressWarnings("UnusedDeclaration")
    public IntentWithRequestCode getSignatureIntent() {
        return getSignatureIntent(null);
    }

    /**
     * Targets the signature capture screen with SIGNATURE_ACTIVITY_RESULT. The class is resolved
     * against the application context, so the intent can be built before an activity is set. A
     * null bundle is passed on to SignatureIntent unchanged.
     */
    public IntentWithRequestCode getSignatureIntent(SignatureBundle signatureBundle) {
        SignatureIntent signatureIntent = new SignatureIntent(signatureBundle);
        signatureIntent.setClass(ExtendedObvitixApplication.getAppContext(), GetSignatureActivity.class);
        signatureIntent.setRequestCode(SIGNATURE_ACTIVITY_RESULT);
        return signatureIntent;
    }

    /**
     * Same as the signature intent but opens the confirmation screen under
     * SIGNATURE_NAME_ACTIVITY_RESULT. In analyseActivityResult both codes go through
     * processSignatureResult, so the returned bundle is read the same way whichever screen
     * produced it. A null validation list is stored as a null extra.
     */
    public IntentWithRequestCode getSignatureNameIntent(SignatureBundle bundle, ValidationList additionalValidation) {
        SignatureIntent signatureIntent = new SignatureIntent(bundle);
        signatureIntent.setClass(ExtendedObvitixApplication.getAppContext(), SignatureConfirmationActivity.class);
        signatureIntent.setRequestCode(SIGNATURE_NAME_ACTIVITY_RESULT);
        signatureIntent.putExtra(EXTRA_VALIDATION, additionalValidation);
        return signatureIntent;
    }

    /**
     * File picker that starts at a fixed path with directory selection turned off. The chosen path
     * comes back in the RESULT_PATH extra, which the FILE_CHOOSER branch of analyseActivityResult
     * reads.
     */
    public IntentWithRequestCode getFileChooserIntent() {
        IntentWithRequestCode intent = new IntentWithRequestCode();
        intent.setClass(ExtendedObvitixApplication.getAppContext(), FileDialog.class);
        intent.putExtra("START_PATH", "/sdcard");
        intent.putExtra("CAN_SELECT_DIR", false);
        intent.setRequestCode(FILE_CHOOSER_ACTIVITY_RESULT);
        return intent;
    }

    /**
     * Unlike most builders here, this one resolves the gallery class against the held activity, so
     * setActivity must have been called with a non-null activity.
     */
    public IntentWithRequestCode getPhotoFromGalleryIntent(int maxAnzahlFotos) {
        IntentWithRequestCode intentWithCode = new IntentWithRequestCode();
        intentWithCode.setClass(activity, GalleryActivity.class);
        intentWithCode.setAction(Intent.ACTION_GET_CONTENT);
        intentWithCode.setRequestCode(SELECT_PICTURE_ACTIVITY_RESULT);
        intentWithCode.putExtra("DISABLE_ACTION_BAR_BUTTONS", true);
        intentWithCode.putExtra("withResult", true);

        // The selection limit is added only for values above one. For 0 or 1 the extra is left out
        // entirely, so single-picture requests send no limit.
        if(maxAnzahlFotos > 1) {
            intentWithCode.putExtra("EXTRA_IMAGE_SELECTION_MAX_NUMBER", maxAnzahlFotos);
        }

        return intentWithCode;
    }

    /**
     * Copies the trailer and load-carrier thresholds and removal flags from actionInput, so
     * actionInput must not be null even when bundle is. The result for this code is only reported
     * to the listener; no data is read back here.
     */
    public IntentWithRequestCode getTrailerManagementIntent(ActionInput actionInput,
                                                            PlaceActivityBundle bundle,
                                                            boolean addBackButton) {
        IntentWithRequestCode intentWithCode = new IntentWithRequestCode();
        intentWithCode.setClass(ExtendedObvitixApplication.getAppContext(), TrailerManagementActivity.class);
        intentWithCode.putExtra("START_FROM_ACTION_DEFINTION", true);
        intentWithCode.putExtra("ADD_BACK_BUTTON", addBackButton);

        intentWithCode.putExtra("RUN_ON_CONFIRMATION_ACTIONS", actionInput.trailerManagementRunOnConfirmationActions);
        intentWithCode.putExtra("MIN_LOAD_CARRIERS", actionInput.minLoadCarriers);
        intentWithCode.putExtra("MIN_TRAILERS", actionInput.minTrailers);
        intentWithCode.putExtra("MIN_ATTACHED_OBJECTS", actionInput.minAttachedObjects);

        intentWithCode.putExtra("REMOVE_ALL_CURRENTLY_ATTACHED_TRAILERS", actionInput.removeAllCurrentlyAttachedTrailers);
        intentWithCode.putExtra("REMOVE_ALL_CURRENTLY_ATTACHED_LOAD_CARRIERS", actionInput.removeAllCurrentlyAttachedLoadCarriers);

        // The prefill extras are added only when all three hold: a bundle is given,
        // preFillTrailerManagementByTour is set, and the requested-trailer string for the selected
        // place is non-empty. For an empty string "" only OPTIONAL_TOUR_INFOS is added.
        if (bundle != null) {
            intentWithCode.putExtra("OPTIONAL_TOUR_INFOS", bundle);
            if (actionInput.preFillTrailerManagementByTour) {
                String requestedTrailerString = RequestedTrailerUtil.getRequestedTrailersOrLoadCarriersString(bundle.tour, bundle.getSelectedPlace());
                if (requestedTrailerString != null && requestedTrailerString.length() > 0) {
                    intentWithCode.putExtra("PREFILLED", actionInput.preFillTrailerManagementByTour);
                    intentWithCode.putExtra("REQUESTED_TRAILER", requestedTrailerString);
                    intentWithCode.putExtra("USE_NUMBERPLATE_AS_IDENTIFIER", actionInput.useNumberplateAsIdentifier);
                }
            }
        }

        intentWithCode.setRequestCode(TRAILER_MANAGEMENT_ACTIVITY_RESULT);
        return intentWithCode;
    }

    /**
     * Passes title, translated text, labels and the ID-reversal options from the input, so input
     * must not be null. Earlier results are passed back positionally so the NFC screen can show
     * them again.
     */
    public IntentWithRequestCode getNfcIntent(ActionInput input, ActionChooserInfos infos) {
        IntentWithRequestCode intentWithCode = new IntentWithRequestCode();
        intentWithCode.setClass(ExtendedObvitixApplication.getAppContext(), NfcActivity.class);

        intentWithCode.setRequestCode(NFC_INPUT_RESULT);

        intentWithCode.putExtra(NfcActivity.EXTRA_TITLE, input.title);
        intentWithCode.putExtra(NfcActivity.EXTRA_TEXT, input.getTranslatedTextWithInsertedVariables(activity, infos));
        intentWithCode.putExtra(NfcActivity.EXTRA_TITLE_NFC_IDS,input.titleNfcScan);
        intentWithCode.putExtra(NfcActivity.EXTRA_ATTRIBUTE_NAME,input.attributeName);
        intentWithCode.putExtra(NfcActivity.EXTRA_REVERSE_ID,input.nfcReverseID);
        intentWithCode.putExtra(NfcActivity.EXTRA_BLOCKWISE_REVERSE_ID,input.nfcBlockwiseReverseID);

        intentWithCode.putExtra(EXTRA_VALIDATION, input.getValidationList());

        // Index 0 is taken as the saved tag ID and index 1 as the saved additional data. Both are
        // cast to KeyValueAttachment, so any other type at those positions throws
        // ClassCastException. With a one-element list only the tag ID is sent.
        if (input.attachments != null) {
            if (input.attachments.size() >= 1 && input.attachments.get(0) != null) {
                intentWithCode.putExtra(NfcActivity.NFC_ID_SAVE, (KeyValueAttachment) input.attachments.get(0));
            }

            if (input.attachments.size() >= 2 && input.attachments.get(1) != null) {
                intentWithCode.putExtra(NfcActivity.NFC_ADDITIONAL_DATA_SAVE, (KeyValueAttachment) input.attachments.get(1));
            }
        }

        intentWithCode.putExtra(NfcActivity.EXTRA_SHOW_ADDITIONAL_DATA,input.showNFCAdditionalData);

        return intentWithCode;
    }

    /**
     * Registers the analyst under the intent's request code before launching, and passes no
     * listener, so the built-in notify calls for this request reach nobody. Use a request code
     * that has no built-in branch: on RESULT_OK, codes such as CAMERA_ACTIVITY_RESULT return
     * before the analyst map is checked.
     */
    public void getAttachment(IntentWithRequestCode attachmentIntent, IAttachmentChooserResultAnalysator onResultAnalyst){
        analysators.put(attachmentIntent.getRequestCode(), onResultAnalyst);
        // The cast selects the listener overload. A bare null would match both getAttachment
        // overloads, and the call would not compile.
        getAttachment(attachmentIntent, (IAttachmentChosenListener)null);
    }
    /**
     * Resets the results and stores the listener before launching, so a listener from an earlier
     * request is not called for this one.
     */
    public void getAttachment(IntentWithRequestCode attachmentIntent, IAttachmentChosenListener chosenListener) {
        attachments = null;
        listener = chosenListener;
        // queryIntentActivities with MATCH_DEFAULT_ONLY returns an empty list when no installed
        // activity accepts the intent. Starting it anyway would throw ActivityNotFoundException.
        if(!activity.getPackageManager().queryIntentActivities(
                attachmentIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            activity.startActivityForResult(attachmentIntent, attachmentIntent.getRequestCode());
        }else{
            // The dialog is posted through runOnUiThread, so this method may be called off the
            // main thread. The dialog shown is the document-scanner-not-installed one, whatever
            // the intent was.
            activity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    errorDocScannerNotInstalled(attachmentIntent);
                }
            });
        }
    }

    /**
     * Static so callers can build the camera intent without an instance. The application context
     * supplies the class, and the preview flag is passed to CameraActivity.
     */
    public static IntentWithRequestCode getTakePhotoIntent() {
        IntentWithRequestCode intentWithCode = new IntentWithRequestCode();
        intentWithCode.setClass(ExtendedObvitixApplication.getAppContext(), CameraActivity.class);
        intentWithCode.putExtra("useSendPicturePreviewActivity", true);
        intentWithCode.setRequestCode(CAMERA_ACTIVITY_RESULT);
        return intentWithCode;
    }

    /**
     * Builds the listener shared by the photo chooser and the general attachment dialog. Each
     * item's extra is either an IntentWithRequestCode to start or the SHOW_FOTO_CHOOSER_DIALOG
     * marker. maxAnzahlFotos is captured so the nested chooser keeps the same photo limit.
     */
    private OnSingleChoiceDialogListener createFotoSourceSingleChoiceListener(final int maxAnzahlFotos) {
          return new OnSingleChoiceDialogListener() {
              @Override
              public void onClick(String dialogResult, Object  dialogExtraReturn) {

              }

              @Override
              public void onChoice(String dialogResult, Object dialogExtraReturn) {
                  // The instanceof check also rules out null. resolveActivity with flags 0 returns
                  // null when no activity handles the intent, and in that case the error dialog is
                  // shown instead of a start that would throw.
                  if(dialogExtraReturn != null && dialogExtraReturn instanceof IntentWithRequestCode) {
                    PackageManager packageManager = activity.getPackageManager();
                    if(packageManager.resolveActivity((Intent)dialogExtraReturn, 0) != null){
                      activity.startActivityForResult((Intent)dialogExtraReturn, ((IntentWithRequestCode)dialogExtraReturn).getRequestCode());
                    }else{
                        showIntentNotAvailableDialog(((Intent) dialogExtraReturn).getAction());
                    }
                  }

                  // The marker reopens the photo chooser with the gallery allowed. The gallery
                  // entry still also depends on the GALLERY_MODUL_ENABLED preference inside
                  // getFotoChooserDialog.
                  if(dialogExtraReturn != null && dialogExtraReturn instanceof String) {
                      if(dialogExtraReturn.equals(SHOW_FOTO_CHOOSER_DIALOG)) {
                          getFotoChooserDialog(true, maxAnzahlFotos).show();
                      }
                  }
              }

              @Override
              public void onSingleChoiceDialogBackPressed() {
                  notifyAttachmentChoosenListenerCanceled();
              }
          };
      }

    /**
     * The camera entry is always present. The gallery entry appears only when galleryAllowed is
     * true and the GALLERY_MODUL_ENABLED preference is set. The dialog is returned unshown, so the
     * caller must call show().
     */
    public Dialog getFotoChooserDialog(boolean galleryAllowed, int maxAnzahlFotos) {
        SingleChoiceDialog dialog = new SingleChoiceDialog();

        dialog.addItem(activity.getString(R.string.lbl_attachment_choose_take_pic), getTakePhotoIntent(),R.drawable.ic_camera);
        if(galleryAllowed && PrefsHelper.loadBooleanPref(activity, "GALLERY_MODUL_ENABLED"))
        {
            dialog.addItem(activity.getString(R.string.lbl_attachment_choose_pic_from_gallery), getPhotoFromGalleryIntent(maxAnzahlFotos),R.drawable.ic_gallery);
        }

        dialog.setOnSingleChoiceDialogListener(createFotoSourceSingleChoiceListener(maxAnzahlFotos));

        return dialog.getDialog(activity, activity.getString(R.string.lbl_attachment_choose_title),true);
    }

    /**
     * The context is cast to Activity for the ZXing IntentIntegrator, so passing a non-activity
     * context throws ClassCastException. The scan intent it creates is wrapped with
     * BAR_CODE_SCAN_ACTIVITY_RESULT.
     */
    public static IntentWithRequestCode  getBarcodeScanIntent(Context context) {
        IntentIntegrator barcodeScanHelper = new IntentIntegrator((Activity)context);
        return new IntentWithRequestCode(barcodeScanHelper.createScanIntent(), BAR_CODE_SCAN_ACTIVITY_RESULT);
    }

    /**
     * A null input or an input with no value returns the plain scan intent. Otherwise the scan
     * intent is handed to BarcodeViewActivity to wrap, with the same context and listener flag.
     */
    public static IntentWithRequestCode getBarcodeScanIntentWithHandlingOfAlreadyTakenBarcodes(ActionInput input, boolean useListener, Context context) {
        IntentWithRequestCode barcodeScanIntentWithRequestCode = getBarcodeScanIntent(context);

        //if barcodes are already taken use the BarcodeViewActivity for the take proof mechanism
        if(input != null && input.getValue() != null){
            return BarcodeViewActivity.createBarcodeViewIntent(barcodeScanIntentWithRequestCode, input, context, useListener);
        }else{
            return barcodeScanIntentWithRequestCode;
        }
    }

    /**
     * Earlier barcode attachments from input are sent along so the list screen starts with them,
     * together with the validation list, the min/max counts and the translated header. input must
     * not be null.
     */
    public IntentWithRequestCode getBarcodeListIntent(ActionInput input, ContextWrapper contextWrapper, ActionChooserInfos actionChooserInfos) {
        IntentWithRequestCode intentWithCode = new IntentWithRequestCode();
        intentWithCode.setClass(ExtendedObvitixApplication.getAppContext(), BarcodeScanListActivity.class);

        intentWithCode.setRequestCode(BAR_CODE_SCAN_LIST_ACTIVITY_RESULT);
        // The cast fixes which putExtra overload is used, so the bundle travels as a Parcelable.
        // The result is read back under a different key, BARCODE_SCAN_LIST_RESULT.
        if(input.attachments != null)intentWithCode.putExtra("BARCODE_SCAN_LIST_SAVE", (Parcelable) new BarcodeListBundle(input.attachments));
        intentWithCode.putExtra(EXTRA_VALIDATION, input.getValidationList());
        intentWithCode.putExtra("MIN_BARCODES", input.minBarcodes);
        intentWithCode.putExtra("MAX_BARCODES", input.maxBarcodes);
        intentWithCode.putExtra("BARCODE_VIEW_HEADER_TEXT", input.getTranslatedTextWithInsertedVariables(contextWrapper, actionChooserInfos));

        return intentWithCode;
    }


    /**
     * Deletion of old scans is requested only when usePreviousScans is false and
     * input.deleteOldScans is true. For example, usePreviousScans=true always sends false. The
     * file limits reuse the input's minFotos and maxFotos.
     */
    public IntentWithRequestCode getScannerIntent(ActionInput input, boolean usePreviousScans, ActionChooserInfos infos) {
        IntentWithRequestCode intentWithCode = new IntentWithRequestCode();
        intentWithCode.setClass(ExtendedObvitixApplication.getAppContext(), DocumentScanActivity.class);

        intentWithCode.setRequestCode(SCANNER_ACTIVITY_RESULT);
        if(input.attachments != null)intentWithCode.putExtra("SCANNER_LIST_SAVE", (Parcelable) new ScannerActivityBundle(input.attachments));
        intentWithCode.putExtra("SCANNER_ACTIVITY_LABEL", input.getTranslatedTextWithInsertedVariables(activity, infos));
        intentWithCode.putExtra("SCANNER_DELETE_OLD_SCANS", !usePreviousScans && input.deleteOldScans);
        intentWithCode.putExtra("SCANNER_MIN_FILES", input.minFotos);
        intentWithCode.putExtra("SCANNER_MAX_FILES", input.maxFotos);

        return intentWithCode;
    }


    /**
     * The drawing or photo editor intent. Its result is read back as a PhotoEditorBundle in
     * processPhotoEditorResult, on cancel as well as on OK.
     */
    public IntentWithRequestCode getPhotoEditorIntent(PhotoEditorBundle photoEditorBundle) {
        PhotoEditorIntent intentWrapper = new PhotoEditorIntent(photoEditorBundle);
        intentWrapper.setClass(ExtendedObvitixApplication.getAppContext(), PhotoEditorActivity.class);
        intentWrapper.setRequestCode(PHOTOEDITOR_ACTIVITY_RESULT);
        return intentWrapper;
    }

    /**
     * The generator intent is always built first. When the input already holds attachments, it is
     * replaced by the preview screen's intent. Both forms share
     * CAMERA_DOCUMENT_SCANNER_ACTIVITY_RESULT, and processCameraDocumentScanResult tells their
     * results apart by the EXTRA_ACTION_INPUT extra.
     */
    public IntentWithRequestCode getCameraDocumentScannerIntent(ActionInput input,Activity activity, ActionChooserInfos infos) {

        Intent scanIntent = DocumentScannerIntentGenerator.generateIntent(input,activity, infos);
        if(input!=null && input.attachments !=null && input.attachments.size()>0){
            scanIntent =CameraDocumentScanPreviewActivity.generateIntent(input, activity);
        }
        return new IntentWithRequestCode(scanIntent, CAMERA_DOCUMENT_SCANNER_ACTIVITY_RESULT);

    }
    /**
     * Template-based variant. showDialog calls it with a null template and null infos only to test
     * whether a scanner app is installed.
     */
    public IntentWithRequestCode getCameraDocumentScannerIntent(Activity activity, String templateID, ActionChooserInfos infos) {
        Intent scanIntent =DocumentScannerIntentGenerator.generateIntent(activity, templateID, infos);
        return new IntentWithRequestCode(scanIntent, CAMERA_DOCUMENT_SCANNER_ACTIVITY_RESULT);
    }

    /**
     * The bundle's extras are copied before the class is set. analyseActivityResult has no
     * built-in branch for this request code, so its result only reaches an analyst registered for
     * it.
     */
    public IntentWithRequestCode getRadioButtonListIntent(RadioButtonListActivityBundleWrapper bundle){
        IntentWithRequestCode intentWithCode = new IntentWithRequestCode();
        intentWithCode.putExtras(bundle.getBundle());
        intentWithCode.setClass(activity, RadioButtonListActivity.class);
        intentWithCode.setRequestCode(RADIO_BUTTON_LIST_ACTIVITY_RESULT);
        return intentWithCode;
    }

    /**
     * Looks up the named definition in the stored list. If the definition is missing or cannot
     * build an intent, the in-app AppNotInstalledActivity is targeted instead, with the name as an
     * extra. Both paths use OPEN_EXTERNAL_APP_ACTIVITY_RESULT, so analyseActivityResult treats
     * them alike.
     */
    private IntentWithRequestCode getOpenExternalAppIntent(ActionInput input, FragmentActivity fragmentActivity) {
        ExternalAppsDefinitionList externalAppsDefinitionList = ExternalAppsDefinitionList.loadFromPref(fragmentActivity);
        ExternalAppsDefinition externalAppsDefinition = externalAppsDefinitionList.getAppWithName(input.externalAppDefinitionName);
        if(externalAppsDefinition != null){
            Intent externalAppsIntent = externalAppsDefinition.createIntentWithAdditionals(fragmentActivity);
            if(externalAppsIntent != null){
                return new IntentWithRequestCode(externalAppsIntent, OPEN_EXTERNAL_APP_ACTIVITY_RESULT);
            }
        }
        Intent externalNotInstalledIntent = new Intent(fragmentActivity, AppNotInstalledActivity.class);
        externalNotInstalledIntent.putExtra("EXTRA_APP_NAME", input.externalAppDefinitionName);
        return new IntentWithRequestCode(externalNotInstalledIntent, OPEN_EXTERNAL_APP_ACTIVITY_RESULT);
    }

    /**
     * Builds the tire information screen with the translated text and the back-navigation flag.
     * analyseActivityResult has no built-in branch for TIRE_INFO_RESULT, so the result reaches
     * only a registered analyst.
     */
    public IntentWithRequestCode  getTireInfoIntent(ActionInput input, boolean allowBack, ActionChooserInfos infos){
        IntentWithRequestCode intentWithCode = new IntentWithRequestCode();
        intentWithCode.setClass(ExtendedObvitixApplication.getAppContext(), TireInfoActivity.class);

        intentWithCode.putExtra("START_FROM_ACTION_DEFINITION", true);

        intentWithCode.putExtra("INFO_TEXT", input.getTranslatedTextWithInsertedVariables(activity, infos));

        intentWithCode.putExtra("ALLOW_BACK", allowBack);

        intentWithCode.setRequestCode(TIRE_INFO_RESULT);
        return intentWithCode;
    }

    /**
     * The place bundle's extras are passed along unchanged. On RESULT_OK the updated bundle is
     * read back and given to the listener's onPlaceActivtiyBundleUpdate.
     */
    public IntentWithRequestCode getPackagingManagementIntent(PlaceActivityBundle bundle){
        IntentWithRequestCode intentWithCode = new IntentWithRequestCode();
        intentWithCode.setClass(ExtendedObvitixApplication.getAppContext(), PackagingManagementActivity.class);
        intentWithCode.putExtras(bundle.getBundle());
        intentWithCode.setRequestCode(PACKAGING_MANAGEMENT_ACTIVITY_RESULT);
        return intentWithCode;
    }

    /**
     * Side effect: input.attachments is emptied, and its former contents travel in
     * FOTO_LIST_SAVED. The photo list screen then owns them until its result brings them back.
     */
    public IntentWithRequestCode getFotoListIntent(ActionInput input, ContextWrapper contextWrapper, boolean galleryEnabled, ActionChooserInfos actionChooserInfos)
    {
        IntentWithRequestCode intentWithCode = new IntentWithRequestCode();
        intentWithCode.setClass(ExtendedObvitixApplication.getAppContext(), FotoListActivity.class);

        intentWithCode.setRequestCode(FOTO_LIST_ACTIVITY_RESULT);
        intentWithCode.putExtra("FOTO_LIST_MIN", input.minFotos);
        intentWithCode.putExtra("FOTO_LIST_MAX", input.maxFotos);
        intentWithCode.putExtra("FOTO_LIST_TEXT", input.getTranslatedTextWithInsertedVariables(contextWrapper, actionChooserInfos));
        intentWithCode.putExtra("GALLERY_ALLOWED", galleryEnabled);
        intentWithCode.putExtra("OPEN_CAMERA_DIRECTLY", input.isOpenCameraDirectly());

        if(input.attachments != null)
        {
            // The entries are copied into a new list before the input list is cleared, so clear()
            // does not empty the list given to the bundle. A second call on the same input sends
            // an empty saved list, because input.attachments is then empty but not null.
            List<IAttachment> saveAttachments = new LinkedList<IAttachment>();
            saveAttachments.addAll(input.attachments);
            input.attachments.clear();
            intentWithCode.putExtra("FOTO_LIST_SAVED", new FotoListBundle(saveAttachments, activity));
        }


        return intentWithCode;
    }

    /**
     * The intent is built first, which also clears input.attachments. Then the results and
     * listener are reset and the screen is started directly, without checking that it resolves.
     */
    public void getFotoListAttachment(ActionInput input, ContextWrapper contextWrapper, IAttachmentChosenListener chosenListener, boolean galleryEnabled, ActionChooserInfos actionChooserInfos) {
        IntentWithRequestCode fotoListIntent = getFotoListIntent(input,contextWrapper,galleryEnabled,actionChooserInfos);
        attachments = null;
        listener = chosenListener;
        activity.startActivityForResult(fotoListIntent,FOTO_LIST_ACTIVITY_RESULT);
    }


    /**
     * Only a documentName containing INCOMING_ATTACHMENTS opens anything. For any other name the
     * results and listener are reset but nothing starts, and the listener is not called.
     */
    public void openAttachmentList(ActionInput input, ActionChooserInfos infos, FragmentActivity activity, IAttachmentChosenListener chosenListener, boolean addBackButton) {
        attachments = null;
        listener = chosenListener;

        if(input.documentName.contains("INCOMING_ATTACHMENTS")){
            // createWithTourFallback returning null is treated as an invalid tour and throws, so
            // no listener call follows.
            TourXmlAttributeSelector tourXmlAttributeSelector = TourXmlAttributeSelector.createWithTourFallback(infos);
            if(tourXmlAttributeSelector != null){
                // The tour value is cast to AttachmentList. A missing value shows an empty list
                // rather than failing.
                AttachmentList attachmentList = (AttachmentList) tourXmlAttributeSelector.getValueByXmlAttributeName(input.documentName,activity);

                String title = input.title;
                Intent attachmentListIntent = AttachmentListActivity.createIntent(attachmentList != null
                        ? attachmentList.attachments : new ArrayList<>(), activity, title, null, addBackButton, true);

                // The activity parameter hides the field here, so the result arrives in the passed
                // FragmentActivity's onActivityResult.
                activity.startActivityForResult(attachmentListIntent, OPEN_ATTACHMENT);
            }else{
                throw new IllegalStateException("Invalid tour");
            }
        }
    }

    /**
     * The named document is opened through the helper under OPEN_DOCUMENT_ACTIVITY_RESULT. Both OK
     * and cancelled results report onAttachmentChoosen, so closing the document counts as done.
     */
    public void openDocumentManagement(final ActionInput input, ActionChooserInfos infos, FragmentActivity activity, IAttachmentChosenListener chosenListener) {
        attachments = null;
        listener = chosenListener;
        DocumentManagementFileOpenHelper.openDocumentWithName(activity, input.documentName, OPEN_DOCUMENT_ACTIVITY_RESULT, false);
    }

    /**
     * Opens the eCMR screen for signing with the place bundle. On return, OK notifies chosen and
     * cancel notifies canceled; no data is read from the result.
     */
    public void openECMRActivity(ActionInput input,
                                 PlaceActivityBundle placeActivityBundle,
                                 FragmentActivity activity,
                                 IAttachmentChosenListener chosenListener) {
        attachments = null;
        listener = chosenListener;

        Intent ecmrActivityIntent = new Intent(activity, ECMRActivity.class);
        ecmrActivityIntent.putExtra("EXTRA_PLACE_ACTIVITY_BUNDLE", placeActivityBundle);
        ecmrActivityIntent.putExtra("EXTRA_ACTION_TO_PERFORM", "SIGN");

        activity.startActivityForResult(ecmrActivityIntent, OPEN_ECMR_ACTIVITY_RESULT);
    }

    /**
     * The intent is resolved before the state is reset. The result is reported as chosen for both
     * OK and cancel.
     */
    public void openExternalApp(ActionInput input, FragmentActivity fragmentActivity, IAttachmentChosenListener chosenListener) {
        IntentWithRequestCode intent = getOpenExternalAppIntent(input, fragmentActivity);
        attachments = null;
        listener = chosenListener;
        fragmentActivity.startActivityForResult(intent, intent.getRequestCode());
    }

    /**
     * The general attachment menu offers, in order: picture, signature with name, drawing on a
     * white background, barcode scan, file, and a document scan when one is installed. This method
     * does not reset the results or set a listener, so results go to the listener given earlier,
     * for example through setListener.
     */
    public void showDialog(final int maxAnzahlFotos) {
        SingleChoiceDialog dialog = new SingleChoiceDialog();

        SignatureBundle bundle = new SignatureBundle();
        // The flag is a String field, so the driver marker is the text "true", not a boolean.
        bundle.isSignatureFromDriver = "true";

        dialog.addItem(this.activity.getString(R.string.lbl_attachment_picture), SHOW_FOTO_CHOOSER_DIALOG);
        dialog.addItem(this.activity.getString(R.string.lbl_get_signature_title), getSignatureNameIntent(bundle, null));
        PhotoEditorBundle photoEditorBundle = new PhotoEditorBundle();
        photoEditorBundle.setTitle(this.activity.getString(R.string.paint_activity_title));
        photoEditorBundle.setUseWhiteBackground(true);
        dialog.addItem(this.activity.getString(R.string.paint_activity_title), getPhotoEditorIntent(photoEditorBundle));
        // With a null input the handling helper returns the plain scan intent, so this item always
        // starts a fresh scan.
        dialog.addItem(this.activity.getString(R.string.lbl_attachment_choose_scan_barcode), getBarcodeScanIntentWithHandlingOfAlreadyTakenBarcodes(null, true, this.activity));
        dialog.addItem(this.activity.getString(R.string.lbl_attachment_choose_file), getFileChooserIntent());

        // The scanner entry is added only when queryIntentActivities finds a handler, so a missing
        // scanner app never shows up as a broken item.
        IntentWithRequestCode cameraDoc = getCameraDocumentScannerIntent(this.activity, null, null);
        if(!this.activity.getPackageManager().queryIntentActivities(
                cameraDoc, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            dialog.addItem(this.activity.getString(R.string.lbl_attachment_choose_scan_document), cameraDoc);
        }

        dialog.setOnSingleChoiceDialogListener(createFotoSourceSingleChoiceListener(maxAnzahlFotos));

        dialog.showDialog(this.activity,this.activity.getString(R.string.lbl_attachment_choose_title),true);
    }

    /**
     * Three outcomes. With existing photos, the list screen opens with a one-photo limit and null
     * is returned. With open-camera-directly set, the camera starts and null is returned.
     * Otherwise the one-photo chooser dialog is returned for the caller to show.
     */
    public Dialog getFotoAttachmentDialogOrOpenCamera(IAttachmentChosenListener chosenListener, ActionInput input, ContextWrapper contextWrapper, final ActionChooserInfos actionChooserInfos){
        attachments = null;
        listener = chosenListener;

        if(input.attachments !=null && input.attachments.size()>0){
            // These limits are written into the shared ActionInput and stay at 1 after this call.
            // The foto-list call below also empties input.attachments.
            input.maxFotos = 1;
            input.minFotos = 1;
            getFotoListAttachment(input,contextWrapper,chosenListener, input.isGalleryAllowed(), actionChooserInfos);
            return null;
        }else{
            if (input.isOpenCameraDirectly()) {

                // Started without a resolve check. CAMERA_ACTIVITY_RESULT routes the result to
                // processImageResult.
                activity.startActivityForResult(getTakePhotoIntent(), CAMERA_ACTIVITY_RESULT);
                return null;
            } else {
                return getFotoChooserDialog(input.isGalleryAllowed(), 1);
            }
        }
    }

    /**
     * Call from the host's onActivityResult. On RESULT_OK, built-in branches process the data,
     * notify chosen and return true. Codes without a branch go to a registered analyst. On
     * RESULT_CANCELED, most branches still read partial data before notifying canceled. Any other
     * result code returns false with no callback.
     */
    public boolean analyseActivityResult(int requestCode, int resultCode, Intent data) {
        LogEx.v("WorkflowAction analyse: " + requestCode + " - " + resultCode);
        LogEx.v("analyseActivityResult " + requestCode + " - " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_ACTIVITY_RESULT) {
                processImageResult(data);
                LogEx.v("Foto Take AttachmentChooser");

                notifyAttachmentChoosenListener();
                return true; // We have all data we need to process the foto here

            } else if (requestCode == SELECT_PICTURE_ACTIVITY_RESULT) {
                processImageResult(data);

                notifyAttachmentChoosenListener();
                return true; // We have all data we need to process the foto here
            } else if(requestCode == FOTO_LIST_ACTIVITY_RESULT) {
                LogEx.v("PictureList");
                processFotoListResult(data);

                notifyAttachmentChoosenListener();
                return true; // We have all data we need to process the foto list here
            }else if(requestCode == PHOTOEDITOR_ACTIVITY_RESULT) {
                processPhotoEditorResult(data);

                notifyAttachmentChoosenListener();
                return true; // We have all data we need to process the photo editor here
            } else if (requestCode == SIGNATURE_ACTIVITY_RESULT) {
                processSignatureResult(data);

                notifyAttachmentChoosenListener();
                return true;
            } else if (requestCode == SIGNATURE_NAME_ACTIVITY_RESULT) {
                LogEx.v("analyseActivityResult SIGNATURE_NAME_ACTIVITY_RESULT");
                processSignatureResult(data);

                notifyAttachmentChoosenListener();
                return true;

            } else if (requestCode == BAR_CODE_SCAN_ACTIVITY_RESULT) {
                processBarcodeResult(data);

                notifyAttachmentChoosenListener();
                return true;
            }else if(requestCode == BAR_CODE_SCAN_LIST_ACTIVITY_RESULT){
                processBarcodeListResult(data);

                notifyAttachmentChoosenListener();
                return true;
            } else if (requestCode == PACKAGING_MANAGEMENT_ACTIVITY_RESULT) {
                processPackagingManagementResult(data);

                // The packaging result is delivered through the bundle callback. The attachment
                // list is then set to an empty, non-null list, so the listener sees "nothing
                // attached" rather than null.
                attachments = new ArrayList<>();
                notifyAttachmentChoosenListener();
                LogEx.v("PACKAGING_MANAGEMENT_ACTIVITY_RESULT done");
                return true;
            } else if (requestCode == FILE_CHOOSER_ACTIVITY_RESULT) {
                // The chosen path is wrapped as an SDCardBasedPictureAttachment whatever kind of
                // file it is, named after the last path element. A missing path still notifies,
                // with the list still at its reset value.
                String filePath = data.getStringExtra("RESULT_PATH");

                if (filePath != null) {
                    File file = new File(filePath);
                    SDCardBasedAttachment sdCardBasedAttachment = new SDCardBasedPictureAttachment(filePath, file.getName(), true, true);
                    addAttachment(sdCardBasedAttachment);
                }

                notifyAttachmentChoosenListener();
                return true;
            } else if(requestCode == TRAILER_MANAGEMENT_ACTIVITY_RESULT) {
                notifyAttachmentChoosenListener();
                return true;
            } else if(requestCode == NFC_INPUT_RESULT) {
                processNfcResult(data);

                notifyAttachmentChoosenListener();
                return true;
            }else if(requestCode == SCANNER_ACTIVITY_RESULT) {
                processScannerResult(data);

                notifyAttachmentChoosenListener();
                return true;
            }else if(requestCode == CAMERA_DOCUMENT_SCANNER_ACTIVITY_RESULT) {
                processCameraDocumentScanResult(data, false);

                notifyAttachmentChoosenListener();
                return true;
            }else if(requestCode == OPEN_EXTERNAL_APP_ACTIVITY_RESULT){
                notifyAttachmentChoosenListener();
                return true;
            }else if(requestCode == OPEN_DOCUMENT_ACTIVITY_RESULT) {
                notifyAttachmentChoosenListener();
                return true;
            }else if(requestCode == OPEN_ATTACHMENT){
                notifyAttachmentChoosenListener();
                return true;
            }else if(requestCode == OPEN_ECMR_ACTIVITY_RESULT) {
                notifyAttachmentChoosenListener();
                return true;
            }
            // Reached only when no branch above returned. For example,
            // RADIO_BUTTON_LIST_ACTIVITY_RESULT and TIRE_INFO_RESULT land here, while an analyst
            // registered under CAMERA_ACTIVITY_RESULT is never called on OK.
            if(analysators.containsKey(requestCode)){
                analysators.get(requestCode).OnResultOk(data);
                return true;
            }

        }
        if (resultCode == Activity.RESULT_CANCELED) {
            // The returned photo list is still read, so photos kept before cancelling reach the
            // listener through onAttachmentCanceled. Unlike the other cancel branches that return,
            // this one returns false.
            if(requestCode == FOTO_LIST_ACTIVITY_RESULT) {
                processFotoListResult(data);
                notifyAttachmentChoosenListenerCanceled();
                return false;
            } else if (requestCode == SIGNATURE_ACTIVITY_RESULT || requestCode == SIGNATURE_NAME_ACTIVITY_RESULT) {
                processSignatureResult(data);

                notifyAttachmentChoosenListenerCanceled();
            } else if (requestCode == BAR_CODE_SCAN_ACTIVITY_RESULT) {
                processBarcodeResult(data);

                notifyAttachmentChoosenListenerCanceled();
            } else if(requestCode == PHOTOEDITOR_ACTIVITY_RESULT) {
                processPhotoEditorResult(data);

                notifyAttachmentChoosenListenerCanceled();
            } else if (requestCode == SIGNATURE_ACTIVITY_RESULT) {
                processSignatureResult(data);

                notifyAttachmentChoosenListenerCanceled();
            } else if (requestCode == SIGNATURE_NAME_ACTIVITY_RESULT) {
                LogEx.v("analyseActivityResult SIGNATURE_NAME_ACTIVITY_RESULT");
                processSignatureResult(data);

                notifyAttachmentChoosenListenerCanceled();
            } else if (requestCode == BAR_CODE_SCAN_LIST_ACTIVITY_RESULT) {
                processBarcodeListResult(data);

                notifyAttachmentChoosenListenerCanceled();
            } else if (requestCode == NFC_INPUT_RESULT) {
                processNfcResult(data);

                notifyAttachmentChoosenListenerCanceled();
            } else if (requestCode == SCANNER_ACTIVITY_RESULT) {
                processScannerResult(data);

                notifyAttachmentChoosenListenerCanceled();
            } else if (requestCode == CAMERA_DOCUMENT_SCANNER_ACTIVITY_RESULT) {
                // isCancelled=true suppresses the missing-PDF warnings, but a PDF returned with
                // the cancel is still added.
                processCameraDocumentScanResult(data, true);

                notifyAttachmentChoosenListenerCanceled();
                return true;
            } else if (requestCode == OPEN_EXTERNAL_APP_ACTIVITY_RESULT) {
                // Returning from an external app counts as completion even on cancel, so
                // onAttachmentChoosen is used and true is returned.
                notifyAttachmentChoosenListener();
                return true;
            } else if(requestCode == OPEN_DOCUMENT_ACTIVITY_RESULT) {
                // As with external apps, leaving the document viewer by cancelling still reports
                // chosen.
                notifyAttachmentChoosenListener();
                return true;
            }else if(requestCode == OPEN_ATTACHMENT){
                notifyAttachmentChoosenListenerCanceled();
                return true;
            } else if (requestCode == CAMERA_ACTIVITY_RESULT ||
                    requestCode == SELECT_PICTURE_ACTIVITY_RESULT ||
                    requestCode == FILE_CHOOSER_ACTIVITY_RESULT ||
                    requestCode == TRAILER_MANAGEMENT_ACTIVITY_RESULT ||
                    requestCode == ACTION_SUMMARY_RESULT ||
                    requestCode == PACKAGING_MANAGEMENT_ACTIVITY_RESULT ||
                    requestCode == OPEN_ECMR_ACTIVITY_RESULT) {
                // For these codes a cancel carries no data worth reading. The listener is told the
                // request was canceled with the current attachments.
                LogEx.v("notifyAttachmentChoosenListener");
                notifyAttachmentChoosenListenerCanceled();
            }
            // Runs after any cancel branch above that did not return. For example, a cancelled
            // signature is processed, notified as canceled, and then also passed to an analyst
            // registered under its code.
            if(analysators.containsKey(requestCode)){
                analysators.get(requestCode).OnResultCancel(data);
            }

        }
        LogEx.v("return false");
        return false;
    }


    /**
     * Collects diagnostic values for the crash reports. If the Intent or its data URI is null, the
     * resulting exception's message is stored under URI instead.
     */
    private Map<String, String> createLoggingContext(Intent resultIntent, String pdfDocumentPath) {
        Map<String, String> loggingContext = new HashMap<>();

        loggingContext.put("PDF_DOCUMENT_PATH", pdfDocumentPath);

        try {
            loggingContext.put("URI", resultIntent.getData().toString());
        } catch (Exception e) {
            loggingContext.put("URI", e.getMessage());
        }

        return loggingContext;
    }

    /**
     * Adds the installed document-scanner app's version as a tag. Any failure to read it is turned
     * into a descriptive tag value rather than thrown.
     */
    private Map<String, String> createLoggingTags(){
        Map<String, String> loggingTags = new HashMap<>();
        try {
            String appVersion = DeviceInfoHelper.getAppVersion(this.activity,"de.obvitix.mobile.android.docscanner");
            loggingTags.put("docScanVersion", appVersion);
        }catch (Exception e){
            loggingTags.put("docScanVersion", "Could not load version: " + e.getMessage());
        }

        return loggingTags;
    }

    /**
     * Handles two result shapes. Without EXTRA_ACTION_INPUT, the result is the scanner app's PDF,
     * given as a file path and, as a fallback, a content URI. With EXTRA_ACTION_INPUT, the preview
     * screen returns the whole attachment list. Null data adds nothing.
     */
    private void processCameraDocumentScanResult(Intent data, boolean isCancelled) {
        if (data != null && !data.hasExtra("EXTRA_ACTION_INPUT")) {

            String pdfDocumentPath = data.getStringExtra("PDF_DOCUMENT_PATH");
            Date pdfDocumentDate = (Date) data.getSerializableExtra("PDF_DOCUMENT_DATE");
            // The page count defaults to -1 when the extra is absent, and that -1 is stored on the
            // attachment.
            int pdfNumberPages = data.getIntExtra("PDF_DOCUMENT_NUMBER_PAGES" ,-1);
            File previewImageFile = (File)data.getSerializableExtra("PDF_DOCUMENT_FIRST_IMAGE_FILE");
            MetaData metadata = new MetaData();
            metadata.setTimestamp(pdfDocumentDate);

            SDCardBasedPdfAttachment pdfAttachment = null;
            if(pdfDocumentPath!=null){
                File pdf  = new File(pdfDocumentPath);
                pdfAttachment = new SDCardBasedPdfAttachment(pdf.getAbsolutePath(), pdf.getName(), true, true);
            }
            // The URI fallback runs when no path was given or the path-based file cannot be read.
            if(pdfAttachment == null || !pdfAttachment.getFile().canRead()){
                try {
                    Uri uri = data.getData();
                    if(uri != null) {
                        // The temp-file prefix is the last URI segment without ".pdf", for example
                        // "scan.pdf" gives "scan" and a file like "scan12345.pdf" in the cache
                        // dir. File.createTempFile throws for a prefix under three characters,
                        // so shorter prefixes are padded with underscores.
                        String prefix = uri.getLastPathSegment().replace(".pdf", "");
                        File file = File.createTempFile(prefix.length() < 3 ? prefix + "___" : prefix, ".pdf", activity.getCacheDir());
                        FileHelper.copy(activity.getContentResolver().openInputStream(uri), file);
	                    // From here the attachment points at the copy in the cache directory, not
	                    // at the scanner's original file.
	                    pdfAttachment = new SDCardBasedPdfAttachment(file.getAbsolutePath(), file.getName(), true, true);
                    }else if(!isCancelled){
	                    CrashHandler.getInstance().logWarning("Problem reading PDF from DocScan App: Uri is null", createLoggingContext(data, pdfDocumentPath), createLoggingTags());
                    }
                }catch (Exception e){
                    CrashHandler.getInstance().logException(e, createLoggingContext(data, pdfDocumentPath), createLoggingTags());
                }
            }
            if((pdfAttachment == null || !pdfAttachment.getFile().canRead()) && !isCancelled) {
                CrashHandler.getInstance().logWarning("Problem reading PDF from DocScan App", createLoggingContext(data, pdfDocumentPath), createLoggingTags());
            }

            // Page count, preview file and a MetaData timestamped with the scanner's date are
            // attached. The date can be null when the extra is missing.
            if(pdfAttachment != null) {
                pdfAttachment.setNumberPages(pdfNumberPages);
                pdfAttachment.setPreviewImageFile(previewImageFile);
                pdfAttachment.setMetaData(metadata);
                addAttachment(pdfAttachment);
            }
        }else if(data != null){
            ActionInput actionInput = (ActionInput)data.getSerializableExtra("EXTRA_ACTION_INPUT");
            if(actionInput != null){
                // The preview screen's list replaces the current results entirely instead of being
                // appended. A null actionInput leaves them unchanged.
                this.attachments = actionInput.attachments;
            }
        }
    }

    /**
     * Each returned scan is copied to a temporary file through the converter before being added. A
     * null or empty list adds nothing.
     */
    private void processScannerResult(Intent data) {
        if(data != null){
            ScannerActivityBundle bundle = data.getParcelableExtra("SCANNER_ACTIVITY_RESULT");
            if(bundle != null && bundle.contentList != null && bundle.contentList.size() > 0){
               for(SDCardBasedAttachment scan : bundle.contentList){
                   addAttachment(SDCardBasedAttachmentConverter.copyToTemp(scan));
               }
            }
        }
    }



    /**
     * Adds up to three attachments in order: the name, the signature image and the signature text.
     * They all share one MetaData instance stamped with the current time. Runs on cancel too, so
     * anything captured before cancelling is passed on.
     */
    private void processSignatureResult(Intent data) {
        SignatureIntent signatureIntent = new SignatureIntent(data);
        SignatureBundle bundle = signatureIntent.getSignatureBundle();

        MetaData metadata = new MetaData();
        metadata.setTimestamp(DateUtilities.getActDateTime());
        if(bundle.signatureName != null){
            KeyValueAttachment nameAttachment = new KeyValueAttachment("Name", bundle.signatureName, metadata);
            addAttachment(nameAttachment);
        }
        if(bundle.signature!= null){
            bundle.signature.setMetaData(metadata);
            addAttachment(bundle.signature);
        }
        if(bundle.signatureText != null){
            KeyValueAttachment signatureTextAttachment = new KeyValueAttachment("SignatureText", bundle.signatureText, metadata);
            addAttachment(signatureTextAttachment);
        }
    }


    /**
     * PictureResultIntent extracts the picture list from the result, which can hold several
     * pictures from the gallery. Each one is copied to a temporary file before it is added.
     */
    private void processImageResult(Intent data) {
        LogEx.v("processImageResult");
        List<IPictureAttachment> pictures = new PictureResultIntent(data).getPictures(activity);
        if (pictures != null) {
            for (IPictureAttachment pictureAttachment : pictures) {

                addAttachment(SDCardBasedAttachmentConverter.copyToTemp(pictureAttachment));
            }
        }
    }

    /**
     * Sort numbers start at 1 and increase only for entries that have metadata. For example, [A
     * with metadata, B without, C with] gives A=1 and C=2. Every entry is copied to a temporary
     * file.
     */
    private void processFotoListResult(Intent data) {
        if(data != null){
            FotoListBundle bundle = (FotoListBundle)data.getSerializableExtra("FOTO_LIST_RESULT");
            LogEx.v("attachment: FotoList size: " + bundle.getContentList().size());
            int count = 1;
            for(IAttachment attachment : bundle.getContentList()) {
                if(attachment.getMetaData() != null) {
                    attachment.getMetaData().setSortNo(count);
                    count++;
                }
                IAttachment copied = SDCardBasedAttachmentConverter.copyToTemp(attachment);
                addAttachment(copied);
            }

            // After a photo-list result the field is never null. An empty list tells the listener
            // that every photo was removed.
            if(attachments == null || attachments.isEmpty()){
                attachments = new ArrayList<>();
            }
        }
    }

    /**
     * Adds the edited picture, if any, with a fresh timestamp. A missing bundle or picture adds
     * nothing.
     */
    private void processPhotoEditorResult(Intent data) {
        PhotoEditorIntent intent = new PhotoEditorIntent(data);
        PhotoEditorBundle bundle = intent.getPhotoEditorBundle();

        MetaData metadata = new MetaData();
        metadata.setTimestamp(DateUtilities.getActDateTime());

        if(bundle != null && bundle.getPicture() != null){
            bundle.getPicture().setMetaData(metadata);
            addAttachment(bundle.getPicture());
        }
    }

    /**
     * Only forwards the updated place bundle to the listener, via onPlaceActivtiyBundleUpdate. No
     * attachment is added here.
     */
    private void processPackagingManagementResult(Intent data) {
        if(listener != null) {
            PlaceActivityBundle placeActivityBundle = PlaceActivityBundle.getPlaceActivityBundle(data.getExtras());
            listener.onPlaceActivtiyBundleUpdate(placeActivityBundle);
        }
    }

    /**
     * Adds two entries in order: the scanned text attachment and a BarcodeFormat key-value. Cancel
     * data that carries an Intent goes through the same path.
     */
    private void processBarcodeResult(Intent data) {
        if(data != null){
            addAttachment(BarcodeHelper.createTextAttachment(data,activity));
            addAttachment(new KeyValueAttachment("BarcodeFormat", BarcodeHelper.getBarcodeFormat(data)));
        }
    }

    /**
     * The whole returned list becomes a single BarcodeScanAttachment named BarcodeList. Nothing is
     * added when the list is null or empty.
     */
    private void processBarcodeListResult(Intent data) {
        if(data != null){
            BarcodeListBundle barcodeScanListBundle = data.getParcelableExtra("BARCODE_SCAN_LIST_RESULT");
            if(barcodeScanListBundle != null && barcodeScanListBundle.contentList != null && barcodeScanListBundle.contentList.size() > 0){
                addAttachment(new BarcodeScanAttachment("BarcodeList", barcodeScanListBundle.contentList));
            }
        }
    }

    /**
     * The tag ID is stored under the bundle's attribute name, or under NFC-Scan when that name is
     * null. Additional data has each newline turned into " | ", so "A\nB" becomes "A | B".
     */
    private void processNfcResult(Intent data) {
        if(data != null){
            NFCBundle nfcBundle = data.getParcelableExtra(NfcActivity.NFC_RESULT);

            if(nfcBundle != null){

                String nfcTagId = nfcBundle.valueTagId;
                if(nfcTagId != null){
                    String attributeName = nfcBundle.attributeNameOfTagId;

                    if(attributeName != null){
                        addAttachment(new KeyValueAttachment(attributeName, nfcTagId));
                    }else{
                        addAttachment(new KeyValueAttachment("NFC-Scan", nfcTagId));
                    }
                }

                String canBarcodeAttribute = nfcBundle.valueAdditionalData;
                if(canBarcodeAttribute != null){
                    addAttachment(new KeyValueAttachment("NFC_Data", canBarcodeAttribute.replaceAll("\n", " | ")));
                }
            }
        }
    }

    /**
     * Creates the list on first use. A null field therefore means nothing has been added since the
     * last reset.
     */
    private void addAttachment(IAttachment attachment) {
        if(attachments == null){
            attachments = new ArrayList<>();
        }
        attachments.add(attachment);
    }

    /**
     * The held activity is cast to ModifiableThemeActivity for the branded message text, so any
     * other activity type throws ClassCastException here. The intent is logged at debug level.
     */
    private void errorDocScannerNotInstalled(final IntentWithRequestCode intentWithRequestCode) {
        TextDialog.show(activity,
                activity.getString(R.string.camera_document_scanner_not_installed_error_title),
                ((ModifiableThemeActivity)activity).getStringWithBranding(R.string.camera_document_scanner_not_installed_error_message),
                activity.getString(R.string.lbl_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                    }
                });
        LogEx.d("DocScanner not installed on system: "+intentWithRequestCode.toString());
    }
    /**
     * Same dialog pattern as above with the not-available texts. The log line includes the running
     * SDK level.
     */
    private void errorDocScannerLowApi(final IntentWithRequestCode intentWithRequestCode){
        TextDialog.show(this.activity,
                this.activity.getString(R.string.camera_document_scanner_not_available_error_title),
                ((ModifiableThemeActivity)this.activity).getStringWithBranding(R.string.camera_document_scanner_not_available_error_message),
                this.activity.getString(R.string.lbl_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        LogEx.d("Low api "+ Build.VERSION.SDK_INT+" -> DocScanner not available on system: "+intentWithRequestCode.toString());
    }

    /**
     * Passes the chooser's own list object, not a copy. A later clearAttachments therefore empties
     * the list the listener holds, while a reset by a start method only replaces the field.
     */
    private void notifyAttachmentChoosenListener() {
        if(listener != null) {
            List<IAttachment> resultAttachments  = getAttachments();
            listener.onAttachmentChoosen(resultAttachments);
        }
    }

    /**
     * Same data as the chosen notification, delivered through onAttachmentCanceled. Nothing is
     * called when no listener is set.
     */
    private void notifyAttachmentChoosenListenerCanceled() {
        if(listener != null) {
            List<IAttachment> resultAttachments = getAttachments();
            listener.onAttachmentCanceled(resultAttachments);
        }
    }

    /**
     * Empties the list in place and keeps the object. Start methods instead set the field to null.
     */
    public void clearAttachments() {
        if (attachments != null){
            attachments.clear();
        }
    }

    /**
     * Dialogs, string lookups and most activity starts use this activity, so results return to its
     * onActivityResult. The exceptions are methods that take their own FragmentActivity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needed before showDialog, which starts requests without setting a listener itself.
     */
    public void setListener(IAttachmentChosenListener listener) {
        this.listener = listener;
    }

    public List<IAttachment> getAttachments() {
        return attachments;
    }

    /**
     * The intent's action is inserted into the translated error text through
     * MessageFormatWithQuoteEscaping.
     */
    private void showIntentNotAvailableDialog(String action) {
        String errorText = activity.getString(R.string.lbl_attachment_choose_intent_error_text);
        TextDialog.show(activity,
                activity.getString(R.string.lbl_attachment_choose_intent_error_title),
                MessageFormatWithQuoteEscaping.format(errorText, action),
                activity.getString(R.string.lbl_attachment_choose_intent_error_button));
    }


}
