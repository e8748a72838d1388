/*
 * Checks through BluetoothHelper whether Bluetooth is switched on once its base-class timer
 * finishes, then reports Ok or Failure to change listeners. It offers no key/value details.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.bluetooth;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothHelper;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractTimerBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;
import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;

import java.util.LinkedHashMap;

public class BluetoothEnabledWorkshopTest extends AbstractTimerBasedWorkshopTest {
    public BluetoothEnabledWorkshopTest(ITimeoutHelper timeoutHelper, ContextWrapper context) {
        super(R.string.workshop_test_bluetooth_enabled_title, timeoutHelper, 1000, context);
    }

    @Override
    protected void onTimerFinished() {
        if (BluetoothHelper.isBluetoothEnabled()) {
            setStateAndNotifyOnChange(WorkshopTestState.Ok);
        } else {
            setStateAndNotifyOnChange(WorkshopTestState.Failure);
        }
    }

    @Override
    public LinkedHashMap<String, String> getValues() {
        return null;
    }
}
