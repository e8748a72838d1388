/*
 * Shows one button for each provider entry in the inspection config and starts that provider's
 * eCMR app intent. With exactly one entry, it starts at once. Results are routed by request code
 * through the factory to the provider interface, which answers through the listener callbacks.
 * intentToFire remembers the last intent started. A success for its own request code finishes the
 * activity. A success for any other code, such as an intent the provider asked to run first, fires
 * the remembered intent again. Errors appear in errorTextView, each replacing the last.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.ecmr;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutEcmrInspectionActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.tour.ecmr.ECMRInspectionConfig;
import de.obvitix.mobile.android.spedionapp.model.tour.ecmr.ECMRInspectionConfigEntry;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.camera.ParcelableIntentWithRequestCode;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import java.util.List;

public class ECMRInspectionActivity extends AbstractDataServiceClient implements IECMRInterfaceListener {

    /**
     * Only providers with credentials in the config get an interface, so only their request codes
     * can be routed.
     */
    ECMRIntentInterfaceFactory factory = new ECMRIntentInterfaceFactory(this);
    private LayoutEcmrInspectionActivityBinding binding;
    private ParcelableIntentWithRequestCode intentToFire;

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.ecmr_inspection_activity_title);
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
        // No queue is kept here. The intent that has to come first starts directly, and
        // intentToFire stays set, so its success re-fires the original intent.
        startActivityForResult(intent, intent.getRequestCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the provider whose request code range contains requestCode. That
        // provider then calls back onIntentSuccessfulProcessed or onErrorHappened.
        super.onActivityResult(requestCode, resultCode, data);
        final ECMRIntentInterface interfaceForRequestCode = factory.getInterfaceForRequestCode(requestCode);
        interfaceForRequestCode.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LayoutEcmrInspectionActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        for (ECMRIntentInterface intentInterface : factory.getAllIntentInterfaces()) {
            intentInterface.registerListener(this);
        }

        // A null config adds no buttons and starts nothing.
        ECMRInspectionConfig config = ECMRInspectionConfig.loadFromConfig(this);

        if (config != null) {
            for (final ECMRInspectionConfigEntry ecmrInspectionConfigEntry : config.getEntries()) {
                final Button button = new Button(this);
                button.setText(ecmrInspectionConfigEntry.getEcmrProvider().toString());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null intent means the entry could not build an intent, which is
                        // reported as an invalid configuration.
                        ParcelableIntentWithRequestCode intent = ecmrInspectionConfigEntry.createIntent(ECMRInspectionActivity.this, factory);
                        if (intent != null) {
                            startIntent(intent);
                        } else {
                            binding.errorTextView.setText(ECMRInspectionActivity.this.getString(R.string.ecmr_invalid_config));
                        }
                    }
                });
                binding.container.addView(button);
            }
            // a single configured provider is started right away
            if (config.getEntries().size() == 1) {
                // The button is still added, so after an error the user can start the single
                // provider again by hand.
                final ParcelableIntentWithRequestCode intent = config.getEntries().get(0).createIntent(this, factory);
                if (intent != null) {
                    startIntent(intent);
                } else {
                    binding.errorTextView.setText(getString(R.string.ecmr_invalid_config));
                }
            }
        }
    }

    private void startIntent(final ParcelableIntentWithRequestCode intent) {
        // The intent is remembered even if no app resolves, so a later success for another request
        // code still tries it again.
        intentToFire = intent;
        // With no app to handle the intent, a message is shown and nothing is started, so no
        // result will arrive.
        if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            binding.errorTextView.setText(MessageFormatWithQuoteEscaping.format(getString(R.string.ecrm_app_not_installed),
                    ECMRIntentInterfaceFactory.intentActionToAppName(intent.getAction())));
        } else {
            ECMRActivity.writeLog("startInspection: req:" + intent.getRequestCode());
            startActivityForResult(intent, intent.getRequestCode());
        }
    }

    @Override
    public void onErrorHappened(String errorText, int resultCode) {
        // A null text shows an empty view. ECMRActivity instead substitutes an unknown-error
        // message.
        binding.errorTextView.setText(errorText);
    }

    @Override
    public void onIntentSuccessfulProcessed(int requestCode) {
        // Does nothing when no intent is remembered, for example after the matching success has
        // already finished the activity.
        if (intentToFire != null) {
            if (requestCode == intentToFire.getRequestCode()) {
                intentToFire = null;
                finish();
            } else {
                startIntent(intentToFire);
            }
        }
    }
}
