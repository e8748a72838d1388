/*
 * Renders a barcode image from a BarcodeGenerationBundle passed in the launching intent and shows
 * its description and content as text. Companion.start puts the bundle under the BUNDLE key,
 * either plainly or for a result. init reads it back under the same key, parses the format name,
 * sizes the image from the window and draws it with BarcodeHelper. Parsing or rendering errors are
 * logged and shown as text in place of the description. The done button sets RESULT_OK and closes
 * the screen; the data-service hooks request nothing.
 */
package de.obvitix.mobile.android.spedionapp.ui.barcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutBarcodeGenerationActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.barcode.BarcodeHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BarcodeGenerationActivity extends AbstractDataServiceClient {

    public static final Companion Companion = new Companion(null);

    private LayoutBarcodeGenerationActivityBinding binding;

    /**
     * Static holder for the launch helpers; its private constructor is reached through the
     * marker-taking one used for the single Companion instance.
     */
    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getBUNDLE() {
            return BarcodeGenerationActivity.BUNDLE;
        }

        /**
         * Starts the screen without expecting a result; any Context works here.
         */
        public final void start(final Context activity, final BarcodeGenerationBundle bundle) {
            final Intent intent = new Intent();
            intent.setClass(activity, BarcodeGenerationActivity.class);
            intent.putExtra(getBUNDLE(), bundle);
            activity.startActivity(intent);
        }

        /**
         * Starts the screen for a result; when the done button is pressed, the caller receives
         * RESULT_OK under this request code.
         */
        public final void start(final Activity activity, final BarcodeGenerationBundle bundle, final int requestCode) {
            final Intent intent = new Intent();
            intent.setClass(activity, BarcodeGenerationActivity.class);
            intent.putExtra(getBUNDLE(), bundle);
            activity.startActivityForResult(intent, requestCode);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = LayoutBarcodeGenerationActivityBinding.inflate(this.getLayoutInflater());
        setContentView(binding.getRoot());

        this.init();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_barcode);
    }

    private void init() {
        final BarcodeGenerationBundle bundle = this.getIntent().getParcelableExtra(BarcodeGenerationActivity.BUNDLE);

        if (bundle != null) {
            BarcodeFormat format;

            try {
                // valueOf needs the exact enum constant name, such as QR_CODE; an unknown or null
                // name throws, which shows the not-supported message and returns before the done
                // button is wired.
                format = BarcodeFormat.valueOf(bundle.getBarcodeFormat());

            } catch (Exception e) {
                LogEx.e(e);
                binding.tvDescription.setText(MessageFormat.format(getStringWithBranding(R.string.barcode_generation_not_supported_barcode_type), bundle.getBarcodeFormat()));
                return;
            }

            // Divisor for the height: QR codes stay square, and every other format is drawn four
            // times wider than it is high.
            int barcodeHeight = 1;

            if (!this.isQuadraticBarcode(format)) {
                barcodeHeight = 4;
            }

            // Width is 55% of the shorter window side. For a 1080 by 1920 window, 0.55 × 1080 =
            // 594 pixels, so a QR code is 594×594 and a linear barcode is 594×148 after the int
            // casts (148.5 truncated).
            final double width = 0.55 * Math.min(DeviceInfoHelper.getWindowWidthInPixel(this), DeviceInfoHelper.getWindowHeightInPixel(this));
            double height = width / barcodeHeight;

            try {
                this.binding.ivBarCode.setImageBitmap(BarcodeHelper.createBarcodeBitmap(bundle.getContent(), format,
                        (int) width, (int) height));

                this.binding.tvDescription.setText(bundle.getDescription());
                this.binding.tvBarCode.setText(bundle.getContent());

            } catch (Exception e) {
                LogEx.e(e);
                this.binding.tvDescription.setText(MessageFormat.format(getString(R.string.barcode_generation_error_msg),
                        bundle.getBarcodeFormat(),bundle.getContent(), e.getMessage()));
            }

            this.binding.bttDone.setOnClickListener(view -> {
                this.setResult(Activity.RESULT_OK);
                finish();
            });

        } else {
            // With no bundle, only this message is shown and the done button gets no listener.
            binding.tvDescription.setText("Can't show barcode. Bundle is null.");
        }
    }

    /**
     * Only QR_CODE counts as square; other two-dimensional formats are sized like linear ones.
     */
    private boolean isQuadraticBarcode(BarcodeFormat format) {
        boolean result = false;

        if (format == BarcodeFormat.QR_CODE) {
            result = true;
        }

        return result;
    }

    /**
     * Returns an empty list because this screen needs no data-service types; the visitors below
     * are null and onDataServiceConnected does nothing.
     */
    @Override
    public List<DataType> getDataTypes() {
        return new ArrayList<DataType>();
    }

    @Override
    public void onDataServiceConnected() {

    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    /**
     * Intent extra key shared by Companion.start and init.
     */
    private static final String BUNDLE = "BarcodeGenerationBundle";
}
