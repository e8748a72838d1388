/*
 * Reflects the Bluetooth connection state reported in FMS summaries pushed through the service
 * data publisher, rather than a timer result. Each non-null summary maps the state to Ok when
 * connected, Changeing while connecting and Failure otherwise, and notifies listeners every time.
 * The other service callbacks are ignored, and the test offers no key/value details.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.bluetooth;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoRemoteDownloadStateInfo;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractServiceBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;

import java.util.LinkedHashMap;

public class BluetoothConnectionWorkshopTest extends AbstractServiceBasedWorkshopTest {
    public BluetoothConnectionWorkshopTest(IServiceDataPublisher serviceDataPublisher, ContextWrapper context) {
        super(R.string.workshop_test_bluetooth_connection_title, serviceDataPublisher, context);
    }

    @Override
    public void onDataserviceConnected(IBundlePublisher dataservice) {
    }

    @Override
    public void onDtcoRemoteDownloadStateInfo(DtcoRemoteDownloadStateInfo dtcoRemoteDownloadStateInfo) {
    }

    @Override
    public void onFMSSummary(FmsSummary fmsSummary) {
        // A null summary leaves the previous state unchanged instead of reporting a failure.
        if (fmsSummary != null) {
            BluetoothState bluetoothState = fmsSummary.state.bluetoothState;
            if (bluetoothState == BluetoothState.CONNECTED) {
                setStateAndNotifyOnChange(WorkshopTestState.Ok);
            } else if (bluetoothState == BluetoothState.CONNECTING) {
                setStateAndNotifyOnChange(WorkshopTestState.Changeing);
            } else {
                setStateAndNotifyOnChange(WorkshopTestState.Failure);
            }
        }
    }

    @Override
    public LinkedHashMap<String, String> getValues() {
        return null;
    }
}
