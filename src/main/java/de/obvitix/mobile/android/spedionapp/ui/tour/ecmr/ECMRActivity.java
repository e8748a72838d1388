/*
 * Runs a queue of external eCMR app intents one after another for a signing request and returns
 * RESULT_OK once the queue is empty. On first creation the SIGN action builds the queue from every
 * configured provider interface. Each activity result is routed by request code to the owning
 * provider, which calls back through IECMRInterfaceListener to advance, put an intent first, or
 * report an error. The head of the queue is the intent in flight. It is removed only on success
 * for its request code or when the user presses continue. The queue, the fired flag and the
 * on-screen texts go into the saved instance state, so a recreated activity resumes where it was.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.ecmr;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutEcmrActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.camera.ParcelableIntentWithRequestCode;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import java.util.ArrayList;
import java.util.List;

public class ECMRActivity extends AbstractDataServiceClient implements IECMRInterfaceListener {
    public static final String EXTRA_ACTION_TO_PERFORM = "EXTRA_ACTION_TO_PERFORM";
    public static final String ADDITIONAL_ECMR_PROVIDER = "ECMR_PROVIDER";
    public static final String ADDITIONAL_ECMR_PRODUCT_ID = "ECMR_PRODUCT_ID";
    public static final String ADDITIONAL_ECMR_DOCUMENT_ID = "ECMR_FREIGHT_DOCUMENT_ID";
    public static final String ACTION_SIGN = "SIGN";
    public static final String EXTRA_PLACE_ACTIVITY_BUNDLE = "EXTRA_PLACE_ACTIVITY_BUNDLE";
    private static final String SAVE_ERROR_TEXT = "SAVE_ERROR_TEXT";
    private static final String SAVE_INTENT_QUEUE = "SAVE_INTENT_QUEUE";
    private static final String SAVE_REMAINING_INTENTS_TEXT = "SAVE_REMAINING_INTENTS_TEXT";
    private static final String SAVE_INTENT_FIRED_ONCE = "SAVE_INTENT_FIRED_ONCE";

    /**
     * The head is the intent currently running or the one a retry will start again.
     */
    private ArrayList<ParcelableIntentWithRequestCode> intentQueue = new ArrayList<>();
    private ECMRIntentInterfaceFactory ecmrIntentInterfaceFactory = new ECMRIntentInterfaceFactory(this);
    private LayoutEcmrActivityBinding binding;
    /**
     * Restored from saved state, so the queue is built and started only once, not on every
     * recreation.
     */
    private boolean hasFiredOnce = false;

    /**
     * For SIGN, EXTRA_PLACE_ACTIVITY_BUNDLE must be present, because its tour is read. Any other
     * action leaves the queue unchanged, and an empty queue finishes at once with RESULT_OK.
     */
    private void performRequestOfIntent() {
        final String action = getIntent().getStringExtra(EXTRA_ACTION_TO_PERFORM);
        if (ACTION_SIGN.equals(action)) {
            final PlaceActivityBundle activityBundle = (PlaceActivityBundle) getIntent().getSerializableExtra(EXTRA_PLACE_ACTIVITY_BUNDLE);

            for (final ECMRIntentInterface intentInterface : ecmrIntentInterfaceFactory.getAllIntentInterfaces()) {
                intentQueue.addAll(intentInterface.generateSigningIntents(activityBundle));
                intentInterface.registerListener(this);
            }
            final TourMessage tour = activityBundle.tour;
            final String tourNumber = tour != null ? tour.number : "";
            writeLog("starting intents for tour " + tourNumber + " place " + activityBundle.selectedPlace);
        }
        startNextIntentFromQueue();
    }

    /**
     * The head is not removed here. Retry therefore starts the same intent again, and only a
     * matching success or continue moves past it.
     */
    private void startNextIntentFromQueue() {
        if (intentQueue.size() > 0) {
            final ParcelableIntentWithRequestCode intent = intentQueue.get(0);

            // With no app to handle the intent, an error is shown and the intent stays at the
            // head, so the user can retry or skip it.
            if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                onErrorHappened(MessageFormatWithQuoteEscaping.format(getString(R.string.ecrm_app_not_installed),
                        ECMRIntentInterfaceFactory.intentActionToAppName(intent.getAction())), 0);
            } else {
                writeLog("start: req " + intent.getRequestCode());
                startActivityForResult(intent, intent.getRequestCode());
            }
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.ecmr_activity_title);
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

    @Override
    public List<DataType> getDataTypes() {
        return null;
    }

    @Override
    public void intentHasToBeProcessedFirst(final ParcelableIntentWithRequestCode intent) {
        // The prepended intent becomes the head and starts at once. The intent it displaced runs
        // after it succeeds.
        intentQueue.add(0, intent);
        startNextIntentFromQueue();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        writeLog("ActivityResult: req " + requestCode + ", res: " + resultCode);
        // Minus one leaves out the intent that just returned. For example, three queued intents
        // show 2 remaining.
        binding.errorRemainingIntents.setText(MessageFormatWithQuoteEscaping.format(getString(R.string.ecmr_remaining_intents), intentQueue.size() - 1));

        // Request codes outside every provider's range go to the superclass.
        final ECMRIntentInterface intentInterface = ecmrIntentInterfaceFactory.getInterfaceForRequestCode(requestCode);
        if (intentInterface != null) {
            intentInterface.handleActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Cancels the whole run, including any intents still queued.
     */
    public void onBackClick(View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Skips the head without a success callback, then starts the next intent or finishes.
     */
    public void onContinueClick(View view) {
        if (intentQueue.size() > 0) {
            intentQueue.remove(0);
        }
        startNextIntentFromQueue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The binding must exist before the saved texts are restored. Restoring happens before
        // super.onCreate.
        binding = LayoutEcmrActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        disableAllActionbarButtons();
        if (savedInstanceState != null) {
            hasFiredOnce = savedInstanceState.getBoolean(SAVE_INTENT_FIRED_ONCE);
            intentQueue = savedInstanceState.getParcelableArrayList(SAVE_INTENT_QUEUE);
            binding.errorTextView.setText(savedInstanceState.getString(SAVE_ERROR_TEXT));
            binding.errorRemainingIntents.setText(savedInstanceState.getString(SAVE_REMAINING_INTENTS_TEXT));
        }
        super.onCreate(savedInstanceState);

        // The factory is a field, so a recreated activity has fresh interfaces that need this
        // listener registered again.
        for (ECMRIntentInterface intentInterface : ecmrIntentInterfaceFactory.getAllIntentInterfaces()) {
            intentInterface.registerListener(this);
        }

        if (!hasFiredOnce) {
            hasFiredOnce = true;
            performRequestOfIntent();
        }
    }

    @Override
    public void onDestroy() {
        for (ECMRIntentInterface intentInterface : ecmrIntentInterfaceFactory.getAllIntentInterfaces()) {
            intentInterface.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onErrorHappened(String errorText, int resultCode) {
        // Shows how many intents remain after the failing head, with the same count as in
        // onActivityResult.
        binding.errorRemainingIntents.setText(MessageFormatWithQuoteEscaping.format(getString(R.string.ecmr_remaining_intents), intentQueue.size() - 1));

        if (errorText != null) {
            binding.errorTextView.setText(errorText);
            writeLog(errorText);
        } else {
            // A null text means the provider gave no message. The raw result code is logged as an
            // exception and shown in the generic unknown-error text.
            CrashHandler.getInstance().logException(new Throwable("Unknown eCMR error: " + resultCode));
            binding.errorTextView.setText(MessageFormatWithQuoteEscaping.format(getString(R.string.unknown_ecmr_error), resultCode));
        }
        binding.errorTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onIntentSuccessfulProcessed(final int requestCode) {
        binding.errorRemainingIntents.setVisibility(View.GONE);
        // Pops only when the head's request code matches. A success for any other code leaves the
        // queue unchanged before the head is started again.
        if (intentQueue.size() > 0 && intentQueue.get(0).getRequestCode() == requestCode) {
            intentQueue.remove(0);
        }
        startNextIntentFromQueue();
    }

    public void onRetryClick(View view) {
        startNextIntentFromQueue();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_INTENT_FIRED_ONCE, hasFiredOnce);
        outState.putParcelableArrayList(SAVE_INTENT_QUEUE, intentQueue);
        outState.putString(SAVE_ERROR_TEXT, binding.errorTextView.getText().toString());
        outState.putString(SAVE_REMAINING_INTENTS_TEXT, binding.errorRemainingIntents.getText().toString());
    }

    /**
     * Appends to ECMRLog.txt. It is static so that ECMRInspectionActivity writes to the same log.
     */
    public static void writeLog(String text) {
        LogFileWriter.writeLog(text, "ECMRLog.txt");
    }
}
