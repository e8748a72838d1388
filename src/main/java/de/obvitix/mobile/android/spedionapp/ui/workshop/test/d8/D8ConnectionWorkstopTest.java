/*
 * Turns FMS data into a pass/fail result for the D8 tachograph link, and shows the vehicle
 * registration and both driver-card slot flags as display values. The hasTruckboxFmsManager flag,
 * fixed at construction, decides which callback drives the result. Without a truckbox manager,
 * onFMSSummary judges each summary and onFmsErrorEvent reacts to plain D8 OK/failure events. With
 * one, onFMSSummary does nothing and only TruckboxD8DataOKFmsEvent sets Ok and fills the values.
 * Both paths share the values map, and getValues returns that map itself.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.d8;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionState;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoRemoteDownloadStateInfo;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerState;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.D8DataFailureFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.D8DataOKFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.TruckboxD8DataOKFmsEvent;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractServiceBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

import java.util.LinkedHashMap;

public class D8ConnectionWorkstopTest extends AbstractServiceBasedWorkshopTest {

    private final ContextWrapper context;
    /**
     * Chooses the event source: true means only truckbox events in onFmsErrorEvent count, while
     * false means summaries plus the plain D8 OK/failure events.
     */
    private final boolean hasTruckboxFmsManager;
    /**
     * Display values keyed by localized label; LinkedHashMap keeps insertion order, so rows appear
     * as plate, slot 1, slot 2.
     */
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public D8ConnectionWorkstopTest(IServiceDataPublisher serviceDataPublisher, ContextWrapper context, boolean hastruckboxFmsManager) {
        super(R.string.workshop_test_d8_connection_title, serviceDataPublisher, context);
        this.context = context;
        this.hasTruckboxFmsManager = hastruckboxFmsManager;
    }

    @Override
    public void onFMSSummary(FmsSummary fmsSummary) {
        // Summaries are ignored entirely in truckbox mode, so there the state changes only through
        // onFmsErrorEvent.
        if (!this.hasTruckboxFmsManager){
            FmsData fmsdata = fmsSummary.fmsdata;
            if (fmsdata != null) {
                FmsManagerState state = fmsSummary.state;
                // Failure only when Bluetooth is not CONNECTED and Wi-Fi is not
                // ConnectedToMainWifi; either link alone is enough to go on to the D8 check.
                if (state.bluetoothState != BluetoothState.CONNECTED && state.wifiConnectionState != WifiConnectionState.ConnectedToMainWifi) {
                    setStateAndNotifyOnChange(WorkshopTestState.Failure);
                } else if (fmsdata.isConnectedToDTCOViaD8()) {
                    setWarning(null);
                    setStateAndNotifyOnChange(WorkshopTestState.Ok);
                    // Values are written only on this Ok path; the labels come from string
                    // resources, so the keys follow the device language.
                    this.values.put(getContext().getString(R.string.workshop_test_d8_connection_numberplate), fmsSummary.fmsdata.Vehicle_Registration);
                    this.values.put(getContext().getString(R.string.workshop_test_d8_connection_driver_card_slot_1), translateBoolean(fmsSummary.fmsdata.D8_TCO_Driver_1_Present));
                    this.values.put(getContext().getString(R.string.workshop_test_d8_connection_driver_card_slot_2), translateBoolean(fmsSummary.fmsdata.D8_TCO_Driver_2_Present));
                }
            } else {
                setStateAndNotifyOnChange(WorkshopTestState.Failure);
            }
            // Any non-Ok outcome, including a Failure kept from an earlier call, empties the map
            // so old plate and card data are not shown.
            if (getState() != WorkshopTestState.Ok) {
                this.values.clear();
            }
            // Called unconditionally after the state step, so listeners are told about value
            // changes on every summary handled in this mode.
            notifyTestChangeListeners();
        }
    }

    @Override
    public void onFmsErrorEvent(IFmsEvent fmsEvent) {
        if (hasTruckboxFmsManager){
            if (fmsEvent instanceof TruckboxD8DataOKFmsEvent){
                TruckboxD8DataOKFmsEvent d8OkEvent = (TruckboxD8DataOKFmsEvent)fmsEvent;
                setWarning(null);
                // Unlike the other Ok transitions in this class, this one passes
                // TRUCKBOX_STATE_TIMEOUT as a second argument to setStateAndNotifyOnChange.
                setStateAndNotifyOnChange(WorkshopTestState.Ok, TRUCKBOX_STATE_TIMEOUT);
                this.values.put(getContext().getString(R.string.workshop_test_d8_connection_numberplate), d8OkEvent.numberplate);
                this.values.put(getContext().getString(R.string.workshop_test_d8_connection_driver_card_slot_1), translateBoolean(d8OkEvent.driver1Present));
                this.values.put(getContext().getString(R.string.workshop_test_d8_connection_driver_card_slot_2), translateBoolean(d8OkEvent.driver2Present));
            }
        }else{
            // In non-truckbox mode these events only switch state and warning; filling the values
            // is left to onFMSSummary.
            if (fmsEvent instanceof D8DataOKFmsEvent){
                if (getState() != WorkshopTestState.Ok){
                    // The Ok warning is a branded message from
                    // CompanyBrandingHelper.replaceAppName; the guard stops repeated OK events
                    // from setting state and warning again.
                    setWarning(CompanyBrandingHelper.replaceAppName(getContext(),R.string.workshop_test_d8_connection_conn_ok));
                    setStateAndNotifyOnChange(WorkshopTestState.Ok);
                }
            }else if (fmsEvent instanceof D8DataFailureFmsEvent){
                // Same guard for failure: only a failure event arriving while the state is not
                // Failure clears the warning and switches state.
                if (getState() != WorkshopTestState.Failure){
                    setWarning(null);
                    setStateAndNotifyOnChange(WorkshopTestState.Failure);
                }
            }
        }
    }

    @Override
    public void onDataserviceConnected(IBundlePublisher bundlepublisher) {
    }

    @Override
    public void onDtcoRemoteDownloadStateInfo(DtcoRemoteDownloadStateInfo dtcoStateInfo) {
    }

    @Override
    public LinkedHashMap<String, String> getValues() {
        // Returns the field itself, so callers see later puts and clears without calling again.
        return this.values;
    }
}
