/*
 * Judges from each FMS summary whether FMS data is fresh, shown as a workshop test row with a
 * small value table. onFMSSummary first needs FMS values and either a Bluetooth or a main-Wi-Fi
 * link. It then compares the age of the last parse with the publisher's refresh interval: under
 * three intervals is Ok and fills the table, under six is Changeing, and anything older is
 * Failure. Any result other than Ok empties the table, and listeners are notified at the end. FMS
 * error events only set warnings for a zero odometer or zero total fuel.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.fms;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionState;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoRemoteDownloadStateInfo;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerState;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.OdometerIsZeroFmsErrorEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TotalFuelIsZeroFmsErrorEvent;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractServiceBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.LinkedHashMap;

public class FmsConnectionWorkstopTest
        extends AbstractServiceBasedWorkshopTest {

    /**
     * Pairs of label and text shown for the test; they are filled only while the state is Ok.
     */
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();
    private final ContextWrapper context;

    public FmsConnectionWorkstopTest(IServiceDataPublisher serviceDataPublisher, ContextWrapper contextWrapper) {
        super(R.string.workshop_test_fms_connection_title, serviceDataPublisher, contextWrapper);
        context = contextWrapper;
    }

    /**
     * The same three label keys are overwritten on each Ok summary, so the map keeps the order
     * from its first insert.
     */
    private void setFmsValues(FmsSummary fmsSummary) {
        values.put(context.getString(R.string.lbl_info_fms_time), DateUtilities.toString(fmsSummary.fmsdata.Time_Parsing));
        values.put(context.getString(R.string.lbl_info_fms_odometer), fmsSummary.fmsdata.getFMSTotalDistance() + " km");
        values.put(context.getString(R.string.lbl_info_fms_engine_hours), fmsSummary.fmsdata.Engine_Hours + " h");
    }

    @Override
    public void onFMSSummary(FmsSummary fmsSummary) {
        // A summary with no FMS data or no FMS values is Failure at once, with no link or age
        // check.
        if (fmsSummary.fmsdata != null && fmsSummary.fmsdata.hasFMSValues()) {

            int intervall = getServiceDataPublisher().getRefreshIntervall();

            long duration = DateUtilities.getDurationFromNowAsLong(fmsSummary.fmsdata.Time_Parsing);

            FmsManagerState fmsManagerState = fmsSummary.state;

            // Failure needs both links down; either a connected Bluetooth link or the main Wi-Fi
            // connection is enough to go on to the age check.
            if (fmsManagerState.bluetoothState != BluetoothState.CONNECTED &&
                    fmsManagerState.wifiConnectionState != WifiConnectionState.ConnectedToMainWifi) {
                setStateAndNotifyOnChange(WorkshopTestState.Failure);
            } else if (duration < intervall * 3) {
                setStateAndNotifyOnChange(WorkshopTestState.Ok);
                setWarning(null);
                setFmsValues(fmsSummary);
            } else if (duration < intervall * 6) {
                setStateAndNotifyOnChange(WorkshopTestState.Changeing);
            } else {
                setStateAndNotifyOnChange(WorkshopTestState.Failure);
            }
        } else {
            setStateAndNotifyOnChange(WorkshopTestState.Failure);
        }

        // Clearing here keeps old readings from showing next to a Changeing or Failure state.
        if (getState() != WorkshopTestState.Ok) {
            values.clear();
        }

        // Listeners are notified again because the earlier state notification came before the
        // values were updated or cleared.
        notifyTestChangeListeners();
    }

    @Override
    public void onFmsErrorEvent(IFmsEvent event) {
        // Only the warning is set here, and other event types are ignored; the state is left to
        // the next summary.
        if (event instanceof OdometerIsZeroFmsErrorEvent) {
            setWarning(getContext().getString(R.string.workshop_test_fms_connection_odometer_zero));
        } else if (event instanceof TotalFuelIsZeroFmsErrorEvent) {
            setWarning(getContext().getString(R.string.workshop_test_fms_connection_total_fuel_zero));
        }
    }

    @Override
    public LinkedHashMap<String, String> getValues() {
        return values;
    }

    @Override
    public void onDataserviceConnected(IBundlePublisher dataService) {
    }

    @Override
    public void onDtcoRemoteDownloadStateInfo(DtcoRemoteDownloadStateInfo dtcoRemoteDownloadStateInfo) {
    }
}
