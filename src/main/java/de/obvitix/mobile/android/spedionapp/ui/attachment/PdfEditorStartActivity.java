/*
 * Opens a PDF file in a separate PDF editor app and, once the editor returns, offers to share the
 * edited result or discard it. onCreate reads the file path and flags from the launching intent.
 * Only on first creation, it starts the editor for a result, passing a FileProvider URI and a JSON
 * config built from stored driver, vehicle, customer and editor settings. The returned intent is
 * kept in PdfEditorStartViewModel, which survives configuration changes, so a recreated activity
 * redisplays the changed-PDF panel instead of relaunching the editor. The data-service hooks
 * return null or do nothing, so this screen loads no service data.
 */
package de.obvitix.mobile.android.spedionapp.ui.attachment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import de.obvitix.mobile.android.base.model.pdfeditor.PdfEditorConfig;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutPdfEditorStartActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.Customer;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.PdfEditorBasicConfig;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.textmessage.ShareActivity;
import de.obvitix.mobile.android.spedionapp.util.externalApps.AppAvailabilityChecker;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;

public class PdfEditorStartActivity extends AbstractDataServiceClient {

    /**
     * Intent extra keys read in onCreate: the path of the PDF to open, and an int of intent flags
     * that defaults to 0 when absent.
     */
    public static String EXTRA_FILE_PATH = "EXTRA_FILE_PATH";
    public static String EXTRA_FLAGS = "EXTRA_FLAGS";
    /**
     * Request code passed to startActivityForResult; onActivityResult does not check it.
     */
    private static final int REQUEST_CODE = 3145;

    /**
     * Package name that isObvitixPdfEditorInstalled looks up among the installed apps.
     */
    public static final String OBVITIX_PDF_EDITOR_PACKAGE_NAME = "de.obvitix.mobile.android.pdfeditor";

    private PdfEditorStartViewModel viewModel;
    private LayoutPdfEditorStartActivityBinding binding;

    public static boolean isObvitixPdfEditorInstalled(Context context) {
        return AppAvailabilityChecker.isAppInstalledWithName(OBVITIX_PDF_EDITOR_PACKAGE_NAME, context.getPackageManager());
    }

    private Intent buildPdfEditorIntent(Context context, final File pdfFile, final int intentFlags) {
        // Wraps the file in a content URI from the app's FileProvider authority, so the editor
        // reaches it through the read and write grant flags below rather than through a raw file
        // path; getUriForFile throws if the file lies outside the paths that provider exposes.
        Uri uri = FileProvider.getUriForFile(
                context,
                "de.obvitix.mobile.android.spedionapp.fileprovider", pdfFile);

        Intent intent = new Intent();
        // Custom action; the editor app needs an intent filter for it that also accepts the
        // default and browsable categories added below.
        intent.setAction("de.obvitix.mobile.android.pdfeditor.VIEW");
        intent.setFlags(intentFlags);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        // The MIME type is resolved from the pdf extension; setDataAndType sets URI and type
        // together because setting either one alone clears the other.
        intent.setDataAndType(uri, MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension("pdf"));
        // The config travels as a JSON string, which is null when building it failed.
        intent.putExtra(PdfEditorConfig.EXTRA_PDF_EDITOR_CONFIG, buildPdfEditorConfigJson());
        return intent;
    }

    /**
     * Copies driver name, vehicle ID, and customer ID and name from stored preferences, each only
     * if that object was found. It then copies the share, print, annotate and toolbar settings
     * from PdfEditorBasicConfig, adds the branding theme name and serialises the result with Gson.
     * Any exception is logged and null is returned, so the editor then receives no config string.
     */
    private String buildPdfEditorConfigJson() {
        try {
            PdfEditorConfig pdfEditorConfig = new PdfEditorConfig();
            final Driver driver = Driver.loadFromPreference(this);

            if (driver != null) {
                pdfEditorConfig.driverName = driver.getFullName();
            }
            final Vehicle vehicle = Vehicle.loadFromPreference(this);

            if (vehicle != null) {
                pdfEditorConfig.vehicleId = vehicle.getID();
            }
            final Customer customer = Customer.loadFromPreference(this);

            if (customer != null) {
                pdfEditorConfig.customerId = customer.Id;
                pdfEditorConfig.customerName = customer.Name;
            }

            PdfEditorBasicConfig pdfEditorBasicConfig = PdfEditorBasicConfig.loadFromPreference(this);
            pdfEditorConfig.disableShareButton = pdfEditorBasicConfig.disableShareButton;
            pdfEditorConfig.disablePrinting = pdfEditorBasicConfig.disablePrinting;
            pdfEditorConfig.disableAnnotating = pdfEditorBasicConfig.disableAnnotating;
            pdfEditorConfig.toolbarConfig = pdfEditorBasicConfig.toolbarConfig;
            pdfEditorConfig.branding = CompanyBrandingHelper.getBrandingThemeName(this);

            return new Gson().toJson(pdfEditorConfig);
        } catch (Exception e) {
            LogEx.e(e);
        }

        return null;
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_pdf_editor_title);
    }

    /**
     * Treats any non-null result intent as an edited PDF, whatever the request or result code, and
     * stores it in the ViewModel so it survives recreation; a null intent closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            this.viewModel.isPdfEdited = true;
            this.viewModel.resultIntent = data;
            showPdfChanged(data);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = LayoutPdfEditorStartActivityBinding.inflate(this.getLayoutInflater());
        viewModel = ViewModelProviders.of(this).get(PdfEditorStartViewModel.class);
        setContentView(binding.getRoot());

        // The flag lives in the ViewModel, so the editor is not launched a second time after a
        // rotation or other configuration change.
        if (!viewModel.isPdfOpenedOnce) {
            viewModel.isPdfOpenedOnce = true;
            // EXTRA_FILE_PATH must be present, because new File(null) throws a
            // NullPointerException.
            String filePath = getIntent().getStringExtra(EXTRA_FILE_PATH);
            int flagsInt = getIntent().getIntExtra(EXTRA_FLAGS, 0);
            startActivityForResult(buildPdfEditorIntent(this, new File(filePath), flagsInt), REQUEST_CODE);
        } else {
            // On recreation after the editor has already returned, rebuild the changed-PDF panel
            // from the saved result intent.
            if (viewModel.isPdfEdited) {
                showPdfChanged(viewModel.resultIntent);
            }
        }
    }

    /**
     * Shows the changed-PDF panel and wires its buttons; it runs both from onActivityResult and on
     * recreation, so the click listeners are simply replaced each time.
     */
    private void showPdfChanged(Intent data) {
        this.binding.containerPdfChanged.setVisibility(View.VISIBLE);
        this.binding.buttonTextMessage.setOnClickListener(view -> {
            // Forwards the URI of the editor's result to ShareActivity as an ACTION_SEND with
            // EXTRA_STREAM, then closes this screen.
            Intent textMessageIntent = new Intent(PdfEditorStartActivity.this, ShareActivity.class);
            textMessageIntent.setData(data.getData());
            textMessageIntent.putExtra(Intent.EXTRA_STREAM, data.getData());
            textMessageIntent.setAction(Intent.ACTION_SEND);
            startActivity(textMessageIntent);
            finish();
        });

        this.binding.buttonDiscard.setOnClickListener(view -> finish());

        setActionBarTitle(getString(R.string.lbl_pdf_editor_changed_title));
    }

    /**
     * Returns null for the data types and visitors, and onDataServiceConnected is empty, so this
     * activity requests and processes nothing from the data service.
     */
    @Override
    public List<DataType> getDataTypes() {
        return null;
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
}
