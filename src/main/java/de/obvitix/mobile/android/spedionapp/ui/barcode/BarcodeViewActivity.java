/*
 * Shows one barcode value and lets the user replace it by scanning again. createBarcodeViewIntent
 * builds the launching intent from an action input, and onCreate reads the text back through
 * BarcodeHelper. A rescan result replaces both the shown barcode and the activity's own intent. OK
 * and back return that current intent, so the caller gets the latest scan.
 */
package de.obvitix.mobile.android.spedionapp.ui.barcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutBarcodeViewActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInput;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.KeyValueAttachment;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentChooser;
import de.obvitix.mobile.android.spedionapp.ui.camera.IntentWithRequestCode;
import de.obvitix.mobile.android.spedionapp.util.barcode.BarcodeHelper;
import de.obvitix.mobile.android.spedionapp.util.barcode.IntentIntegrator;
import de.obvitix.mobile.android.spedionapp.util.barcode.IntentResult;

import java.util.List;

public class BarcodeViewActivity extends AbstractDataServiceClient {
    public static final String ATTACHMENT_BARCODE_FORMAT = "BarcodeFormat";
    private String barcode;
    private LayoutBarcodeViewActivityBinding binding;

    /**
     * Puts the input's value under SCAN_RESULT and sets AttachmentChooser's request code. If a
     * KeyValueAttachment named "BarcodeFormat" exists, its value goes under SCAN_RESULT_FORMAT.
     * The target class depends on whether a back button is wanted.
     */
    public static IntentWithRequestCode createBarcodeViewIntent(IntentWithRequestCode barcodeAttachmentIntent, ActionInput input, Context packageContext, boolean hasBackButton) {
        String barcode = input.getValue();
        barcodeAttachmentIntent.setRequestCode(AttachmentChooser.BAR_CODE_SCAN_ACTIVITY_RESULT);
        barcodeAttachmentIntent.putExtra("SCAN_RESULT", barcode);
        if (input.attachments != null && !input.attachments.isEmpty()) {
            for (IAttachment attachment : input.attachments) {
                if (attachment instanceof KeyValueAttachment && ATTACHMENT_BARCODE_FORMAT.equals(attachment.getName())) {
                    barcodeAttachmentIntent.putExtra("SCAN_RESULT_FORMAT", ((KeyValueAttachment) attachment).getValue());
                    // Only the first matching format attachment is used.
                    break;
                }
            }
        }

        if (hasBackButton) {
            barcodeAttachmentIntent.setClass(packageContext, BarcodeViewActivity.class);
        } else {
            barcodeAttachmentIntent.setClass(packageContext, BarcodeViewActivityWithoutBackButton.class);
        }
        return barcodeAttachmentIntent;
    }

    public static IntentWithRequestCode getBarcodeScanIntent(Context packageContext) {
        return AttachmentChooser.getBarcodeScanIntent(packageContext);
    }

    private void showBarcode() {
        ((TextView) findViewById(R.id.tv_barcode)).setText(barcode);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_barcode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Both scan request codes are accepted, but only with RESULT_OK; everything else goes to
        // the superclass.
        if ((requestCode != BarcodeScanListActivity.BAR_CODE_SCAN_ACTIVITY_RESULT && requestCode != AttachmentChooser.BAR_CODE_SCAN_ACTIVITY_RESULT) || resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, intent);
        } else {
            IntentResult scanningResult = IntentIntegrator.getBarcodeScanResult(intent);
            // Replacing the intent makes onOkClick and onBackClick return the new scan result
            // instead of the original launch data.
            setIntent(intent);
            barcode = scanningResult.getContents();
            showBarcode();
        }
    }

    /**
     * Returns the current intent with RESULT_CANCELED; after a rescan this is the scan result
     * intent.
     */
    public void onBackClick(View view) {
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LayoutBarcodeViewActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnBarcodeViewScan.setOnClickListener(this::onScanNewClick);

        // The barcode is read and shown only when a launching intent exists.
        if (getIntent() != null) {
            barcode = BarcodeHelper.getBarcodeText(getIntent());
            showBarcode();
        }
    }

    public void onOkClick(View view) {
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * Starts the chooser's scan intent; its result comes back through onActivityResult.
     */
    public void onScanNewClick(View view) {
        IntentWithRequestCode barcodeScanIntent = getBarcodeScanIntent(this);
        startActivityForResult(barcodeScanIntent, barcodeScanIntent.getRequestCode());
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

    @Override
    public void onDataServiceConnected() {
    }
}
