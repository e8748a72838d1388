/*
 * Checks after a base-class timer that the Bluetooth FMS setup is usable. The FMS factory must
 * report a real FMS as enabled, and the stored adapter MAC must be well formed. When the timer
 * finishes, the result is set to Ok or Failure and listeners are notified. In Diagnosis mode the
 * stored MAC is also offered as a key/value detail.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.bluetooth;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerFactory;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractTimerBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestMode;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;

import java.util.LinkedHashMap;

public class BluetoothConfigWorkshopTest extends AbstractTimerBasedWorkshopTest {
    /**
     * Kept so the checks can build the FMS factory and read preferences when the timer fires.
     */
    private final ContextWrapper context;

    private WorkshopTestMode testMode;

    public BluetoothConfigWorkshopTest(ITimeoutHelper timeoutHelper, ContextWrapper context, WorkshopTestMode testMode) {
        super(R.string.workshop_test_bluetooth_config_title, timeoutHelper, 1000, context);
        this.context = context;
        this.testMode = testMode;
    }

    @Override
    protected void onTimerFinished() {
        if (isValidBluetoothConfig()) {
            setStateAndNotifyOnChange(WorkshopTestState.Ok);
        } else {
            setStateAndNotifyOnChange(WorkshopTestState.Failure);
        }
    }


    /**
     * The adapter check runs first, so with && the MAC preference is not read when no real FMS is
     * enabled.
     */
    private boolean isValidBluetoothConfig() {
        return hasValidFMSAdapter() && hasValidBluetoothMac();
    }

    private boolean hasValidFMSAdapter() {
        // A fresh factory is created from the stored context on every check.
        final FmsManagerFactory fmsManagerFactory = new FmsManagerFactory(context);
        return fmsManagerFactory.isRealFmsEnabled();
    }

    private boolean hasValidBluetoothMac() {
        String macAdress = PrefsHelper.loadPref(context, "MAC_ADRESS_OF_BLUETOOTH_FMS_ADAPTER");
        // The MAC needs six colon-separated pairs of upper-case hex digits. For example,
        // "0A:1B:2C:3D:4E:5F" passes, while lower-case "0a:1b:2c:3d:4e:5f" or dash-separated forms
        // fail. A missing preference (null) also fails.
        return macAdress != null && macAdress.matches("^([0-9A-F]{2}:){5}[0-9A-F]{2}$");
    }

    @Override
    public LinkedHashMap<String, String> getValues() {
        // Outside Diagnosis mode null is returned, meaning no details. Inside it, the value put in
        // may itself be null when no MAC is stored.
        if (testMode == WorkshopTestMode.Diagnosis) {
            final LinkedHashMap<String, String> values = new LinkedHashMap<>();
            values.put(getString(R.string.workshop_test_bluetooth_config_mac_address), PrefsHelper.loadPref(context, "MAC_ADRESS_OF_BLUETOOTH_FMS_ADAPTER"));
            return values;
        } else {
            return null;
        }
    }
}
