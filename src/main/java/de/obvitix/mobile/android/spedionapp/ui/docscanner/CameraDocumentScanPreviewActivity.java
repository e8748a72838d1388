/*
 * Shows a preview of a scanned PDF attachment taken from the ActionInput passed in the intent, and
 * lets the user accept it, rescan, open the PDF or go back. onCreate reads the ActionInput extra
 * and, when its first attachment is an SDCardBasedPdfAttachment, fills in its name, page count,
 * creation time, size and preview image. OK returns RESULT_OK and back returns RESULT_CANCELED,
 * each with the starting intent. A rescan starts the scanner for a result, and when that result is
 * OK this activity passes it on to its own caller and finishes.
 */
package de.obvitix.mobile.android.spedionapp.ui.docscanner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInput;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedPdfAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata.MetaData;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentChooser;
import de.obvitix.mobile.android.spedionapp.ui.camera.IntentWithRequestCode;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.converter.FileSizePrinter;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.List;

public class CameraDocumentScanPreviewActivity extends AbstractDataServiceClient {

    public static final String EXTRA_ACTION_INPUT = "EXTRA_ACTION_INPUT";

    private ActionInput actionInput;
    private TextView textViewFileName;
    private TextView textViewFileCreationTime;
    private TextView textViewFileSize;
    private TextView numberPagesText;
    private ImageView previewImage;
    private SDCardBasedPdfAttachment attachment;

    /**
     * Puts the ActionInput in as a serializable extra and wraps the intent in
     * IntentWithRequestCode, so the CAMERA_DOCUMENT_SCANNER_ACTIVITY_RESULT code travels with it.
     */
    public static Intent generateIntent(ActionInput actionInput, Context ctx) {
        Intent ret = new Intent(ctx, CameraDocumentScanPreviewActivity.class);
        ret.putExtra(EXTRA_ACTION_INPUT, actionInput);
        return new IntentWithRequestCode(ret, AttachmentChooser.CAMERA_DOCUMENT_SCANNER_ACTIVITY_RESULT);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_scan_title);
    }

    /**
     * Nothing is loaded from the data service, matching the null data types and visitors returned
     * below.
     */
    @Override
    public void onDataServiceConnected() {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from a rescan is passed on, and the rescan's result intent replaces
        // this activity's own intent, so the caller gets the new scan. A cancelled rescan leaves
        // the preview open.
        if(resultCode == RESULT_OK){
            setResult(resultCode, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackClick(View view){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The starting intent, which still holds the ActionInput, goes back with the cancel so the
        // caller can recover its input.
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_camera_document_scan_preview_activity);

        // Callers must set EXTRA_ACTION_INPUT, for example through generateIntent, because the
        // attachments list below is read without a null check.
        actionInput = (ActionInput)getIntent().getSerializableExtra(EXTRA_ACTION_INPUT);

        textViewFileName = findViewById(R.id.textViewFileName);
        textViewFileCreationTime = findViewById(R.id.textViewFileCreationTime);
        textViewFileSize = findViewById(R.id.textViewFileSize);
        numberPagesText = findViewById(R.id.numberPagesText);
        previewImage = findViewById(R.id.previewImageView);

        // Only the first attachment is shown. With an empty list or another attachment type, the
        // views stay blank and attachment stays null, so onShowPDF does nothing.
        if(! actionInput.attachments.isEmpty() && actionInput.attachments.get(0) instanceof SDCardBasedPdfAttachment){
            attachment = (SDCardBasedPdfAttachment)actionInput.attachments.get(0);
            MetaData metaData = attachment.getMetaData();

            textViewFileName.setText(attachment.getName());
            numberPagesText.setText(getString(R.string.pages) + ": " + attachment.getNumberPages());
            textViewFileCreationTime.setText(DateUtilities.toString(metaData.getTimestamp()));
            textViewFileSize.setText(FileSizePrinter.getFileSize(attachment.getSize(getContext())));

            previewImage.setImageURI(attachment.getPreviewImage());

        }


    }

    public void onOkClick(View v) {
        // The starting intent is returned unchanged, so the caller reads the accepted attachment
        // from its own ActionInput.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    public void onRescanClicked(View v) {
        // The three-argument generator keeps any existing cameraDocScannerSessionId, so the rescan
        // runs in the same scan session.
        Intent intent = DocumentScannerIntentGenerator.generateIntent(actionInput, this, null);
        startActivityForResult(intent, AttachmentChooser.CAMERA_DOCUMENT_SCANNER_ACTIVITY_RESULT);
        LogEx.v("Scanning again");
    }

    public void onShowPDF(View view) {
        if(attachment != null){
            attachment.view(this);
        }
    }

    @Override
    public List<DataType> getDataTypes() {
        return null;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }
}
