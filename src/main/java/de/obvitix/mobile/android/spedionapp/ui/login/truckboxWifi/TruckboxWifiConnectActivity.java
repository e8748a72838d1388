/*
 * Lets the user add a truckbox WiFi network on Android 10 and later, either by typing its
 * six-character serial or by scanning it. The serial is lowercased and checked against the regex,
 * then turned into a WPA2 network suggestion named "truckbox_" plus the serial. On Android 11 and
 * later the suggestion goes through the system add-networks screen, and its outcome arrives in
 * onActivityResult. On Android 10 it is added through WifiManager and a toast reports the status.
 * A scanned barcode fills the text field and runs the same connect path.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.truckboxWifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutTruckboxWifiActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentChooser;
import de.obvitix.mobile.android.spedionapp.util.barcode.BarcodeHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;

/**
 * Tool um WIFI-Verbindungen zur Truckbox hinzuzufügen (ab Android 10)
 */
public final class TruckboxWifiConnectActivity extends AbstractDataServiceClient implements ObvitixTextDialogFragment.DialogFragmentListener {

    private LayoutTruckboxWifiActivityBinding binding;
    /**
     * Fragment tag that lets onDialogPositiveClick recognise the not-supported dialog among other
     * dialogs.
     */
    private final String TAG_NOT_SUPPORTED = "TAG_NOT_SUPPORTED";

    /**
     * Request codes that tell the add-networks result apart from the barcode scan result in
     * onActivityResult.
     */
    private final int REQUEST_CODE_WIFI = 1002;
    private final int REQUEST_CODE_BARCODE = 1003;

    /**
     * Matches exactly six lowercase letters or digits, so "ab12cd" passes while "ab12c" and
     * "ab-12cd" fail.
     */
    private final Regex regexSerial = new Regex("^([a-z0-9]){6}$");

    private final String TRUCKBOX_WIFI_PASSWORD = "TRUCKBOX_WIFI_PASSWORD_PLACEHOLDER";

    /**
     * The SSID is this prefix plus the serial, for example "truckbox_ab12cd".
     */
    private final String TRUCKBOX_WIFI_SSID_PREFIX = "truckbox_";

    private void connectToSerialNumber(String serial) {
        // Below Android 10 nothing happens here; onCreate shows the not-supported dialog in that
        // case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSuggestion suggestion = WifiSuggestionBuilderFactory.newBuilder()
                    .setSsid(TRUCKBOX_WIFI_SSID_PREFIX + serial)
                    .setWpa2Passphrase(TRUCKBOX_WIFI_PASSWORD)
                    .build();
            ArrayList<WifiNetworkSuggestion> l = new ArrayList<>();
            l.add(suggestion);
            // On Android 11 and later the one-element list goes to the system screen, and its
            // outcome returns under REQUEST_CODE_WIFI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent i = new Intent(Settings.ACTION_WIFI_ADD_NETWORKS);
                i.putExtra(Settings.EXTRA_WIFI_NETWORK_LIST, l);
                startActivityForResult(i, REQUEST_CODE_WIFI);
            } else {
                // Android 10 has no add-networks screen, so the suggestion goes to the WifiManager.
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // A duplicate gets its own message, and any status other than success or duplicate
                // shows the generic error.
                int status = wifiManager.addNetworkSuggestions(l);
                String message = status == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS ? getString(R.string.wifi_add_successful)
                        : status == WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE ? getString(R.string.wifi_already_exists)
                        : getString(R.string.unknown_error);
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    private boolean isValidSerialNumber(String serial) {
        return regexSerial.matches(serial);
    }

    private void onConnectClick() {
        // Lowercasing before validation lets input such as "AB12CD" pass the lowercase-only
        // pattern.
        String editTextValue = binding.editTextText.getText().toString().toLowerCase(Locale.ROOT);
        if (isValidSerialNumber(editTextValue)) {
            connectToSerialNumber(editTextValue);
        } else {
            // For invalid input the field shows an error and no network is suggested.
            binding.editTextText.setError(getString(R.string.invalid_truckbox_serial));
        }
    }

    private void onScanClick() {
        // The scanned text comes back in onActivityResult under REQUEST_CODE_BARCODE.
        startActivityForResult(AttachmentChooser.getBarcodeScanIntent(this), REQUEST_CODE_BARCODE);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.truckbox_wifi_verbinden);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_WIFI) {
            // Stays null when there is no data, no extras or an empty result list; getOrNull(0)
            // avoids an index error on an empty list, and only the first entry is read because one
            // network is submitted.
            Integer statusCode = null;
            if (data != null) {
                Bundle resultBundle = data.getExtras();
                ArrayList<Integer> resultList = resultBundle != null ? resultBundle.getIntegerArrayList(Settings.EXTRA_WIFI_NETWORK_RESULT_LIST) : null;
                statusCode = resultList != null ? CollectionsKt.getOrNull(resultList, 0) : null;
            }
            String message = null;
            // Result codes of the add-networks dialog: 0 = added, 1 = add/update failed, 2 = already exists
            if (statusCode != null && statusCode == 0) {
                message = getString(R.string.wifi_add_successful);
            } else if (statusCode != null && statusCode == 2) {
                message = getString(R.string.wifi_already_exists);
            } else if ((statusCode != null && statusCode == 1) || resultCode == RESULT_CANCELED) {
                message = getString(R.string.unknown_error);
            }
            if (message != null) {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
        // The scanned text is validated like typed input, so an invalid code shows the field
        // error.
        if (requestCode == REQUEST_CODE_BARCODE && data != null) {
            String barcodeResult = BarcodeHelper.getBarcodeText(data);
            binding.editTextText.setText(barcodeResult);
            onConnectClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LayoutTruckboxWifiActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.buttonConnect.setOnClickListener((View view) -> {
            onConnectClick();
        });

        binding.buttonScan.setOnClickListener((View view) -> {
            onScanClick();
        });

        disableAllActionbarButtons();

        // The connect button stays wired up, but on these versions connectToSerialNumber does
        // nothing; the dialog's positive button finishes the activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ObvitixTextDialogFragment dialog = ObvitixTextDialogFragment.newInstance(getString(R.string.not_supported), getString(R.string.only_supported_from_android10), getString(R.string.ok), null);
            dialog.show(getSupportFragmentManager(), TAG_NOT_SUPPORTED);
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // Comparing tags ensures that only the not-supported dialog closes the activity.
        String tag = dialog != null ? dialog.getTag() : null;
        if (TAG_NOT_SUPPORTED.equals(tag)) {
            finish();
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }

    /**
     * This client requests no data types or visitors, and onDataServiceConnected does nothing.
     */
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
