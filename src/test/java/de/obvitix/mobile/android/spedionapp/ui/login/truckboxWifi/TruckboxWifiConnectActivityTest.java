/*
 * In the first test a typed serial is turned into an add-networks intent with one Wi-Fi
 * suggestion, and the system's result list is fed back through receiveResult, which must show a
 * toast. In the second test a scanned serial comes back through the scan result; it must land in
 * the field with an error, and no suggestion may be started.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.truckboxWifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiNetworkSuggestion;
import android.provider.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;

/** TruckBox Wi-Fi pairing from the serial typed in or scanned. */
@RunWith(RobolectricTestRunner.class)
public class TruckboxWifiConnectActivityTest {

    @Rule
    public ScreenServiceRule env = new ScreenServiceRule();

    @Test
    public void typedSerialIsSuggestedAsTruckboxHotspot() {
        TruckboxWifiConnectActivity a = env.start(TruckboxWifiConnectActivity.class);
        a.<android.widget.EditText>findViewById(R.id.editTextText).setText("AB12CD");
        a.findViewById(R.id.buttonConnect).performClick();

        Intent sent = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_ADD_NETWORKS, sent.getAction());
        ArrayList<WifiNetworkSuggestion> list = sent.getParcelableArrayListExtra(Settings.EXTRA_WIFI_NETWORK_LIST);
        assertEquals(1, list.size());
        // The SSID is "truckbox_" followed by the serial in lower case: "AB12CD" becomes
        // "truckbox_ab12cd".
        assertEquals("truckbox_ab12cd", list.get(0).getSsid());

        // the system answers "already exists"
        Intent result = new Intent();
        ArrayList<Integer> codes = new ArrayList<>();
        // One result code is given for the single suggestion sent.
        codes.add(2);
        result.putIntegerArrayListExtra(Settings.EXTRA_WIFI_NETWORK_RESULT_LIST, codes);
        Shadows.shadowOf(a).receiveResult(sent, Activity.RESULT_OK, result);
        assertEquals(a.getString(R.string.wifi_already_exists), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invalidScannedSerialIsRefusedWithoutSuggestion() {
        TruckboxWifiConnectActivity a = env.start(TruckboxWifiConnectActivity.class);
        a.findViewById(R.id.buttonScan).performClick();
        Intent scan = Shadows.shadowOf(a).getNextStartedActivity();
        // The test only requires that the scan button starts some activity.
        assertNotNull(scan);

        // The scanned value comes back under "SCAN_RESULT" and is copied into the field as it is.
        Shadows.shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "ab-12c"));
        android.widget.EditText field = a.findViewById(R.id.editTextText);
        assertEquals("ab-12c", field.getText().toString());
        assertEquals(a.getString(R.string.invalid_truckbox_serial), field.getError().toString());
        // After the refused serial, no add-networks intent may follow.
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
    }
}
