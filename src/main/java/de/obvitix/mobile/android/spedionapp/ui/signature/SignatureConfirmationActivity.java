/*
 * Shows a signature request taken from the launching intent (title, text, button labels and
 * signatory name) and lets the user confirm a signatory name before starting GetSignatureActivity.
 * A ValidationManager checks the name field with a strict rule of at least two characters, plus
 * any rules carried in the intent. When the "add current position" preference is set, OK waits for
 * a GPS fix. A handler polls the data service each second, and the visitor passes fixes that have
 * a location into the view model. Either the LiveData observer or a timeout runnable then
 * continues to signing. A signing result is passed back to the caller, and on cancel the returned
 * bundle is kept.
 */
package de.obvitix.mobile.android.spedionapp.ui.signature;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import de.obvitix.mobile.android.base.model.validator.ValidationSummary;
import de.obvitix.mobile.android.base.model.validator.IValidationEntry;
import de.obvitix.mobile.android.base.util.validation.EditTextValidationEntry;
import de.obvitix.mobile.android.base.util.validation.ValidationManager;
import de.obvitix.mobile.android.base.util.validation.validator.AbstractValidator;
import de.obvitix.mobile.android.base.util.validation.validator.RegexValidator;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutSignatureConfirmationActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.action.validation.ValidationList;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsPositionGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.signature.SignatureBundle;
import de.obvitix.mobile.android.spedionapp.model.signature.SignatureIntent;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentChooser;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ProgressDialogFragment;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class SignatureConfirmationActivity extends AbstractDataServiceClient
        implements ObvitixTextDialogFragment.DialogFragmentListener {
    private static final int SIGNATURE_MIN_LENGTH = 1;
    private static final int SIGNATURE_NAME_TO_SHORT_DIALOG_ID = 156;
    private static final String PROGRESS_DIALOG_FRAGMENT_TAG = "Progress";
    /**
     * Interval in milliseconds between GPS requests while OK is waiting for a position.
     */
    private static final long DELAY_TIME_UNTIL_NEW_GPS_REQUEST_WILL_SEND = 1000;
    /**
     * Wait in milliseconds used when no timeout preference is stored: 20000 ms, or about twenty
     * polls at the one-second interval.
     */
    private static final int DELAY_DEFAULT_VALUE = 20000;
    /**
     * Intent extra key under which lastGPSInfo, which may be null, goes to GetSignatureActivity.
     */
    public static final String GPS_INFO_FROM_THE_SIGNATURE = "GPS_INFO_FROM_THE_SIGNATURE";
    /**
     * Replaced in onCreate by the intent's bundle, and by the bundle handed back when signing is
     * cancelled, so what was entered survives a round trip.
     */
    private SignatureBundle signature = new SignatureBundle();
    /**
     * Created in onCreate, so onOkClick and the timeout runnable, which both call validate, rely
     * on onCreate having run.
     */
    private ValidationManager<EditText> manager;

    private SignatureConfirmationViewModel signatureConfirmationViewModel;

    LayoutSignatureConfirmationActivityBinding binding;

    private EditText signatureName;

    /**
     * Latest position read by the visitor, even one without a location; it is what signing
     * receives.
     */
    private GpsInfo lastGPSInfo = null;
    /**
     * Created while the activity is constructed, so it uses the main thread's Looper and both
     * runnables run on the UI thread.
     */
    private final Handler handler = new Handler();

    private final Runnable waitingForGPSBundle = new Runnable() {
        @Override
        public void run() {
            get(new GpsPositionGetBundle().buildBundle());
            // Reposting itself makes this a one-second polling loop that runs until
            // startSignatureActivityForSign or onDestroy removes it.
            handler.postDelayed(waitingForGPSBundle, DELAY_TIME_UNTIL_NEW_GPS_REQUEST_WILL_SEND);
        }
    };

    private final Runnable cancelWaitingForGPSBundleWithoutBundle = new Runnable() {
        @Override
        public void run() {
            // Runs when no fix with a location arrived within the timeout, so it validates the
            // current input again and goes on to signing without a usable position.
            startSignatureActivityForSign(manager.validate());
            handler.removeCallbacks(cancelWaitingForGPSBundleWithoutBundle);
            // Removing the observer stops a late fix from starting signing a second time.
            signatureConfirmationViewModel.getLastGPSInfo().removeObservers(SignatureConfirmationActivity.this);
        }
    };

    /**
     * Only fixes that carry a location reach the view model, whose setter keeps just the first
     * one; an exception while reading the position is logged and dropped.
     */
    final IGetBundleVisitor getBundleVisitor = new AbstractGetBundleVistor() {
        @Override
        public void visit(GpsPositionGetBundle bundle) {
            LogEx.v("Visit GpsPositionGetBundle");
            try {
                lastGPSInfo = bundle.getPostion();
                if (lastGPSInfo != null && lastGPSInfo.location != null) {
                    signatureConfirmationViewModel.setLastGPSInfo(lastGPSInfo);
                }
            } catch (Exception e) {
                LogEx.e("Exception: ", e);
            }
        }
    };

    private TextView getDescriptionView() {
        return (TextView) findViewById(R.id.tv_signature_confirm_title);
    }

    private ScrollView getScrollContentView() {
        return (ScrollView) findViewById(R.id.sv_signature_confirm_content);
    }

    private TextView getContentView() {
        return (TextView) findViewById(R.id.tv_signature_confirm_content);
    }

    private EditText getSignatoryView() {
        return (EditText) findViewById(R.id.et_signature_confirm_signature_name);
    }

    private String getTextFromSignature() {
        return signature.signatureText;
    }

    private ProgressDialogFragment getProgressDialogFragment() {
        return (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);
    }

    /**
     * Does nothing when no progress dialog is found under its tag.
     */
    private void removeDialogFragment() {
        final DialogFragment d = getProgressDialogFragment();
        if (d != null) {
            d.dismiss();
        }
    }

    /**
     * Ends any GPS wait (polling, dialog and the view-model flag) before either starting signing
     * or showing the validation error. A strict failure offers only "change input". A non-strict
     * failure also offers "use anyway", which leads to onDialogPositiveClick and starts signing
     * despite the error.
     */
    private void startSignatureActivityForSign(ValidationSummary summary) {
        handler.removeCallbacks(waitingForGPSBundle);
        removeDialogFragment();
        signatureConfirmationViewModel.setProgressDialogFragmentStillNecessary(false);

        if (summary.wasSuccessful()) {
            startSignatureActivity();
        } else {
            ObvitixTextDialogFragment dialog;
            if (summary.isStrict()) {
                dialog = ObvitixTextDialogFragment.newInstance(summary.getErrorDialogTitle(), summary.getErrorMessage(), null,
                        getString(R.string.lbl_change_input));
            } else {
                dialog = ObvitixTextDialogFragment.newInstance(summary.getErrorDialogTitle(), summary.getErrorMessage(),
                        getString(R.string.lbl_use_anyway), getString(R.string.lbl_change_input));
            }
            dialog.show(getSupportFragmentManager(), "NameTooShortDialog");
        }
    }

    /**
     * Copies the typed name into the bundle, stops the validation manager and launches signing
     * with request code SIGNATURE_NAME_ACTIVITY_RESULT, whose outcome arrives in onActivityResult.
     */
    private void startSignatureActivity() {
        signature.signatureName = getSignatoryView().getText().toString();

        Intent intent = new SignatureIntent(this.signature);
        intent.putExtra(GPS_INFO_FROM_THE_SIGNATURE, lastGPSInfo);
        intent.setClass(this, GetSignatureActivity.class);

        if (manager != null) {
            manager.stopAndClear();
        }

        startActivityForResult(intent, AttachmentChooser.SIGNATURE_NAME_ACTIVITY_RESULT);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_signature_confirmation_activity);
    }

    /**
     * Returns the bundle with the name as typed as a cancelled result, so the caller keeps the
     * input.
     */
    public void onCancelClick(View view) {
        signature.signatureName = getSignatoryView().getText().toString();
        setResult(RESULT_CANCELED, new SignatureIntent(this.signature));
        finish();
    }

    public void onOkClick(View view) {
        // Validated once up front; the observer path reuses this summary, so edits made while
        // waiting are not checked again, while the timeout path validates anew.
        ValidationSummary summary = manager.validate();

        boolean isCurrentPositionChecked = PrefsHelper.loadBooleanPref(this,
                "SIGNATURE_ADD_CURRENT_POSITION");

        if (!isCurrentPositionChecked) {
            startSignatureActivityForSign(summary);
        } else {
            // LiveData hands an already stored value to a new observer once it is active, so a fix
            // that arrived earlier leads straight to signing.
            signatureConfirmationViewModel.getLastGPSInfo().observe(this, data -> {
                final GpsInfo _data = (GpsInfo) data;

                if (_data.location != null) {
                    startSignatureActivityForSign(summary);
                    handler.removeCallbacks(cancelWaitingForGPSBundleWithoutBundle);
                    signatureConfirmationViewModel.getLastGPSInfo().removeObservers(this);
                }

            });

            // With a fix already stored the observer alone is enough; otherwise a dialog, the
            // polling loop and the timeout are started.
            if (!signatureConfirmationViewModel.isLastGPSInfoAlreadyArrived()) {
                try {
                    ProgressDialogFragment f = ProgressDialogFragment.newInstance(
                            CompanyBrandingHelper.replaceAppName(this,
                                    R.string.data_transmission),
                            CompanyBrandingHelper.replaceAppName(this,
                                    R.string.waiting_for_position_data));
                    f.show(getSupportFragmentManager(), PROGRESS_DIALOG_FRAGMENT_TAG);
                    // Remembered in the view model until the wait ends or the screen is
                    // destroyed, which also stops the polling and the timeout.
                    signatureConfirmationViewModel.setProgressDialogFragmentStillNecessary(true);
                } catch (Exception e) {
                    LogEx.e(e);
                }
                handler.post(waitingForGPSBundle);
                // For example, with no stored preference the timeout is 20000 ms, and polling runs
                // until then unless a fix arrives first.
                final long TIMEOUT = PrefsHelper.loadLongPref(this,
                        "SIGNATURE_WAITING_FOR_CURRENT_POSITION_UNTIL_TIMEOUT", DELAY_DEFAULT_VALUE);
                handler.postDelayed(cancelWaitingForGPSBundleWithoutBundle, TIMEOUT);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogEx.v("onActivityResult " + requestCode);

        // A successful signing is forwarded to this screen's caller, and this screen then closes.
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }

        // A cancelled signing hands back its bundle, so the name and other edits remain for the
        // next attempt.
        if (resultCode == RESULT_CANCELED) {
            signature = data.getParcelableExtra("SIGNATURE_BUNDLE");
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the cancelled result with the current name before the default back handling runs.
        onCancelClick(null);
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        binding = LayoutSignatureConfirmationActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        disableAllActionbarButtons();

        super.onCreate(savedInstanceState);

        signatureConfirmationViewModel = ViewModelProviders.of(this).get(SignatureConfirmationViewModel.class);

        // A failure while reading the extras is logged and leaves the default bundle in place.
        if (getIntent().getExtras() != null) {
            try {
                signature = new SignatureIntent(getIntent()).getSignatureBundle();
            } catch (Exception e) {
                LogEx.e("Exception: ", e);
            }
        }

        // Guards against the intent yielding no bundle, so later field reads have an object to
        // work on.
        if (signature == null) {
            signature = new SignatureBundle();
        }

        // With neither title nor text, both the title and the scrolling content area are hidden.
        // Otherwise the title is shown, even when null, and the text stays visible.
        if (signature.title == null && signature.signatureText == null) {
            getScrollContentView().setVisibility(View.GONE);
            getDescriptionView().setVisibility(View.GONE);
        } else {
            getDescriptionView().setText(signature.title);
        }

        //set text of buttons
        String tmpBtnText;
        // Each button keeps its layout label unless the bundle supplies a replacement.
        tmpBtnText = signature.leftButtonLabel;
        if (tmpBtnText != null) {
            binding.btnSignatureConfirmSignatureCancel.setText(tmpBtnText);
        }
        tmpBtnText = signature.rightButtonLabel;
        if (tmpBtnText != null) {
            binding.btnSignatureConfirmSignatureOk.setText(tmpBtnText);
        }

        // A prefilled name takes precedence. Otherwise the stored driver's full name is used, but
        // only when isSignatureFromDriver is the string "true" and a driver is stored. In both
        // cases the cursor is placed at the end.
        if (signature.signatureName != null) {
            final EditText tv = getSignatoryView();
            tv.setText(signature.signatureName);
            tv.setSelection(tv.getText().length());
        } else {
            if (signature.isSignatureFromDriver != null && signature.isSignatureFromDriver.equals("true")) {
                final EditText tv = getSignatoryView();
                Driver d = Driver.loadFromPreference(this);
                if (d!=null) {
                    tv.setText(d.getFullName());
                    tv.setSelection(tv.getText().length());
                }
            }
        }

        getContentView().setText(getTextFromSignature());

        signatureName = (EditText) findViewById(R.id.et_signature_confirm_signature_name);

        // Needs at least two characters, so "A" fails and "Al" passes. Being strict, this rule
        // cannot be overridden with "use anyway".
        AbstractValidator<String> signatureCountValidator = new RegexValidator(".{2,}");
        signatureCountValidator.setStrict(true);

        // Rules from the intent supply the manager's error title and extra entries for the name
        // field; the length rule is added in both cases.
        ValidationList eachValidationError = (ValidationList) getIntent().getSerializableExtra("EXTRA_VALIDATION");
        if (eachValidationError != null) {
            manager = new ValidationManager<>(eachValidationError.getErrorTitle(this));
            List<IValidationEntry<EditText>> validationEntries = eachValidationError.buildEditTextEntries(signatureName, new LanguageTranslator(this), this);
            manager.addAllEntries(validationEntries);
        } else {
            manager = new ValidationManager<>(getString(R.string.signature_name_to_short_dialog_title));
        }

        manager.addValidationEntry(new EditTextValidationEntry(signatureName,
                getString(R.string.signature_name_to_short_dialog_desc),
                getString(R.string.signature_name_to_short_dialog_title),
                signatureCountValidator));


        // Shows the progress dialog while the view model still marks it as needed.
        if (signatureConfirmationViewModel.isProgressDialogFragmentStillNecessary()) {
            try {
                ProgressDialogFragment f = ProgressDialogFragment
                        .newInstance(
                                CompanyBrandingHelper.replaceAppName(this,
                                        R.string.data_transmission),
                                CompanyBrandingHelper.replaceAppName(this,
                                        R.string.waiting_for_position_data)
                        );
                f.show(getSupportFragmentManager(), PROGRESS_DIALOG_FRAGMENT_TAG);
            } catch (Exception e) {
                LogEx.e(e);
            }
        }
    }

    /**
     * Requests a position as soon as the service connects, so a fix may already be stored by the
     * time OK is pressed.
     */
    @Override
    public void onDataServiceConnected() {
        super.get(new GpsPositionGetBundle().buildBundle());
    }

    @Override
    public List<DataType> getDataTypes() {
        // An empty list, since this screen only uses direct GPS requests.
        return new ArrayList<>();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed when leaving the foreground, while the view-model flag is left
        // as it is.
        removeDialogFragment();
    }

    @Override
    public void onDestroy() {
        // Stops the polling loop and the timeout so neither runs against a destroyed activity.
        handler.removeCallbacks(waitingForGPSBundle);
        handler.removeCallbacks(cancelWaitingForGPSBundleWithoutBundle);
        signatureConfirmationViewModel.setProgressDialogFragmentStillNecessary(false);
        super.onDestroy();
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return getBundleVisitor;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    @Override
    public void onDialogPositiveClick(final DialogFragment dialog) {
        // Reached through "use anyway" on a non-strict validation failure, so signing starts with
        // the input as it is.
        startSignatureActivity();
    }

    @Override
    public void onDialogNegativeClick(final DialogFragment dialog) {

    }
}
