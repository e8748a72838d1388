/*
 * Lists nearby Bluetooth devices found by discovery, opens setup or firmware update screens for a
 * chosen one, and can send the list as an outgoing text message. A BroadcastReceiver gets
 * found-device and discovery-finished broadcasts and passes them to uiHandler, which changes
 * foundDevicesMap, the list behind the SimpleAdapter, on the main thread. Discovery starts only
 * from the refresh button, and pausing cancels it and unregisters the receiver. Once the data
 * service connects, the screen asks the service to stop its FMS manager, and it asks for a restart
 * on destroy.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AddProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.FmsManagerChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothHelper;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.bluetooth.cangine.CangineBluetoothSetupActivity;
import de.obvitix.mobile.android.spedionapp.ui.bluetooth.cangine.CangineFirmwareUpdateActivity;
import de.obvitix.mobile.android.spedionapp.ui.util.ListAdapterHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BluetoothScanActivity extends AbstractDataServiceClient {

    /**
     * Set on each refresh by getDefaultAdapter and null until the first one, which is why onPause
     * checks it.
     */
    private BluetoothAdapter btAdapter;
    private SimpleAdapter foundDevicesAdapter = null;

    public static final String DEVICE_NAME = "DEVICE_NAME";
    public static final String DEVICE_MAC = "DEVICE_MAC";
    /**
     * Used only for the row's state text and the sent report, never as an intent extra.
     */
    private static final String DEVICE_STATE = "DEVICE_STATE";

    /**
     * Shared by the adapter and uiHandler, so each change happens on the UI thread followed by
     * notifyDataSetChanged. Each entry holds the name, MAC and state keys.
     */
    private final List<Map<String, ?>> foundDevicesMap = new LinkedList<Map<String, ?>>();

    /**
     * The device arrives in msg.obj from mDiscoveryReceiver; messages carrying anything else are
     * ignored.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.obj instanceof BluetoothDevice) {
                addDeviceToMap(((BluetoothDevice) msg.obj));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_bluetooth_scan_activity);
        super.onCreate(savedInstanceState);
        initButtons();

        // Binds each entry's name, MAC and state keys to R.id.name, R.id.mac and R.id.state,
        // matched by position in the two arrays.
        foundDevicesAdapter =
                new SimpleAdapter(
                        this,
                        foundDevicesMap,
                        R.layout.layout_bluetooth_scan_activity_list_item,
                        new String[]{DEVICE_NAME, DEVICE_MAC, DEVICE_STATE},
                        new int[]{R.id.name, R.id.mac, R.id.state}
                );

        ListView listView = ListAdapterHelper.getListView(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter items are the HashMaps built by createItem, so the cast holds for
                // entries of foundDevicesMap.
                HashMap selectdDeviceData = (HashMap) foundDevicesAdapter.getItem(position);

                if (selectdDeviceData==null)
                    return;

                final String selectedDeviceMac = (String) selectdDeviceData.get(DEVICE_MAC);
                final String selectedDeviceName = (String) selectdDeviceData.get(DEVICE_NAME);

                // With the firmware-update preference on, a chooser offers settings or firmware
                // update; otherwise the tap opens setup directly. Any choice other than
                // "FirmwareUpdate" also opens setup.
                if (PrefsHelper.loadBooleanPref(BluetoothScanActivity.this, "CANGINE_FIRMWARE_UPDATE_MODUL_ENABLED")) {
                    SingleChoiceDialog dialog = new SingleChoiceDialog();
                    dialog.addItem("Einstellungen bearbeiten", "Settings");
                    dialog.addItem("Firmware Update", "FirmwareUpdate");

                    dialog.setOnSingleChoiceDialogListener(new OnSingleChoiceDialogListener() {
                        @Override
                        public void onChoice(String tag, Object choice) {
                            if (choice.toString().equals("FirmwareUpdate")) {
                                startFirmwareUpdateActivity(selectedDeviceMac, selectedDeviceName);
                            } else {
                                startBluetoothSetupActivity(selectedDeviceMac);
                            }
                        }

                        @Override
                        public void onSingleChoiceDialogBackPressed() {

                        }

                        @Override
                        public void onClick(String tag, Object o) {

                        }
                    });
                    dialog.showDialog(BluetoothScanActivity.this, "Bitte wählen:", true);
                } else {
                    startBluetoothSetupActivity(selectedDeviceMac);
                }
            }
        });
        ListAdapterHelper.setListAdapter(this, foundDevicesAdapter);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_bluetooth_scan_title);
    }

    /**
     * The screen takes no data from the service; it only sends process bundles, so both visitors
     * are null and the type list is empty.
     */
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
        return new ArrayList<>();
    }

    @Override
    public void onDataServiceConnected() {
        // Paired with onDestroy: the FMS manager is stopped once the service is connected and
        // started again when the screen is destroyed.
        stopFmsManagerInService();
    }

    @Override
    public void onDestroy() {
        startFmsManagerInService();
        super.onDestroy();
    }

    /**
     * The flag tells the service to run (true) or stop (false) its FMS manager.
     */
    private void sendFmsManagerChangeProcessBundle(Boolean fmsManagerState) {
        FmsManagerChangeProcessBundle fmsManagerChangeProcessBundle = new FmsManagerChangeProcessBundle();
        fmsManagerChangeProcessBundle.setFmsManagerState(fmsManagerState);

        super.process(fmsManagerChangeProcessBundle.buildBundle());
    }

    private void startFmsManagerInService() {
        sendFmsManagerChangeProcessBundle(true);
    }

    private void stopFmsManagerInService() {
        sendFmsManagerChangeProcessBundle(false);
    }

    /**
     * Posted to uiHandler when discovery ends; the status text depends on whether the list holds
     * any device.
     */
    private final Runnable scanFinishedRunnable = new Runnable() {
        @Override
        public void run() {
            if (foundDevicesMap.size() > 0) {
                getTextView().setText(R.string.lbl_bluetooth_scan_finished);
            } else {
                getTextView().setText(R.string.lbl_bluetooth_scan_finished_no_device_found);
            }

        }
    };

    /**
     * Both filters registered in initDiscovery route to this one receiver; it does not touch the
     * list itself but passes devices to uiHandler.
     */
    private final BroadcastReceiver mDiscoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                LogEx.v("Found Device: " + device.getName() + " - " + device.getAddress());
                Message msg = new Message();
                msg.obj = device;
                uiHandler.sendMessage(msg);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                LogEx.v("Discovery Finished");
                uiHandler.post(scanFinishedRunnable);
            }
        }
    };

    @Override
    protected void onPause() {
        if (btAdapter != null)
            btAdapter.cancelDiscovery();

        try {
            // The receiver is unregistered only if initDiscovery registered it; with no refresh
            // yet, or Bluetooth off, unregisterReceiver throws IllegalArgumentException, which is
            // just logged.
            unregisterReceiver(mDiscoveryReceiver);
        } catch (IllegalArgumentException e) {
            LogEx.v(e.getMessage(), e);
        }
        super.onPause();
    }

    /**
     * Called by the refresh button. With Bluetooth off it asks to enable it and returns without
     * registering or scanning, so the user must refresh again; otherwise it registers the receiver
     * and restarts discovery if one is already running.
     */
    private void initDiscovery() {
        LogEx.v("Start Discovery");
        btAdapter = BluetoothAdapter.getDefaultAdapter();

        if (!btAdapter.isEnabled()) {
            BluetoothHelper.enableBluetooth(this);

            TextView statusText = getTextView();
            statusText.setText(R.string.lbl_bluetooth_scan_bluetooth_is_disabled);
            return;
        }

        // Anzeige
        TextView statusText = getTextView();
        statusText.setText(R.string.lbl_bluetooth_scan_scanning);

        // Intent fuer Ergebnis-Empfang
        IntentFilter discoverDevicesIntent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(mDiscoveryReceiver, discoverDevicesIntent);

        // Inent fuer Status-Event
        IntentFilter discoverFinishedIntent = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mDiscoveryReceiver, discoverFinishedIntent);

        // Laufende Discovery abbrechen und neu starten
        if (btAdapter.isDiscovering()) {
            btAdapter.cancelDiscovery();
        }

        btAdapter.startDiscovery();
    }


    /**
     * Linear search by MAC address; removes at most the first matching entry.
     */
    private void removeDeviceFromMap(BluetoothDevice device) {
        Map match = null;
        for (Map map : foundDevicesMap) {
            if (map.get(DEVICE_MAC).equals(device.getAddress())) {
                match = map;
                break;
            }
        }

        if (match != null) {
            foundDevicesMap.remove(match);
        }
    }

    /**
     * Replacing an entry with the same MAC means a repeated ACTION_FOUND updates that device's row
     * instead of duplicating it, moving it to the end. For example, [A, B] plus A found again
     * becomes [B, A].
     */
    public void addDeviceToMap(BluetoothDevice device) {
        removeDeviceFromMap(device);
        foundDevicesMap.add(createItem(device));
        foundDevicesAdapter.notifyDataSetChanged();
    }

    /**
     * A bond state other than the three handled leaves DEVICE_STATE unset, so that row's state
     * text stays empty.
     */
    public Map<String, ?> createItem(BluetoothDevice device) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put(BluetoothScanActivity.DEVICE_NAME, device.getName());
        item.put(BluetoothScanActivity.DEVICE_MAC, device.getAddress());

        switch (device.getBondState()) {
            case BluetoothDevice.BOND_BONDED:
                item.put(BluetoothScanActivity.DEVICE_STATE, getString(R.string.lbl_bluetooth_scan_state_paired));
                break;
            case BluetoothDevice.BOND_BONDING:
                item.put(BluetoothScanActivity.DEVICE_STATE, getString(R.string.lbl_bluetooth_scan_state_pairing));
                break;
            case BluetoothDevice.BOND_NONE:
                item.put(BluetoothScanActivity.DEVICE_STATE, getString(R.string.lbl_bluetooth_scan_state_not_paired));
                break;
        }

        return item;
    }

    protected void startBluetoothSetupActivity(String deviceAddress) {

        // The target screen reads the address from the DEVICE_MAC extra; the firmware update
        // screen also gets the name under DEVICE_NAME.
        Intent dataIntent = new Intent();
        dataIntent.putExtra(BluetoothScanActivity.DEVICE_MAC, deviceAddress);
        startActivity(CangineBluetoothSetupActivity.class, dataIntent);
    }

    protected void startFirmwareUpdateActivity(String deviceAddress, String deviceName) {

        Intent dataIntent = new Intent();
        dataIntent.putExtra(BluetoothScanActivity.DEVICE_MAC, deviceAddress);
        dataIntent.putExtra(BluetoothScanActivity.DEVICE_NAME, deviceName);
        startActivity(CangineFirmwareUpdateActivity.class, dataIntent);
    }


    protected void initButtons() {
        TextView btt_to_obvitix = (TextView) findViewById(R.id.btt_send_to_obvitix);
        // The label passes through getStringWithBranding before it is shown.
        btt_to_obvitix.setText(getStringWithBranding(R.string.btn_bluetooth_scan_send_to_obvitix));
        /*
          This way text can be changed to individual customer needs
        */
    }

    public void onRefreshButtonClick(View btnSender) {
        // Clears old results first, so the list shows only devices found in this run.
        cleanDeviceMap();
        initDiscovery();
    }

    public void onClearButtonClicked(View btnSender) {
        // Clears only the list; a discovery that is still running can add devices again.
        foundDevicesMap.clear();
        foundDevicesAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a German plain-text report with devices numbered from 1, each with name, MAC and
     * state, followed by the current time. For two devices this gives "Gerät 1:" and "Gerät 2:"
     * blocks. It is wrapped as an outgoing message in the written state and handed to the service
     * through AddProcessBundle.
     */
    public void onSendToObvitixButtonClick(View btnSender) {

        StringBuilder msgTextBuilder = new StringBuilder();

        msgTextBuilder.append("Folgende Bluetoothgeräte wurden gefunden:\n");
        int cnt = 1;
        for (Map map : foundDevicesMap) {
            msgTextBuilder.append("Gerät " + cnt + ":\n");
            msgTextBuilder.append(" - Name: " + map.get(DEVICE_NAME) + "\n");
            msgTextBuilder.append(" - MAC-Adresse: " + map.get(DEVICE_MAC) + "\n");
            msgTextBuilder.append(" - Status: " + map.get(DEVICE_STATE) + "\n\n");
            cnt++;
        }
        msgTextBuilder.append("Akutelle Zeit " + DateUtilities.getActDateTimeString());

        // new outgoing message
        AbstractTextMessage msg = AbstractTextMessage.create(this);
        msg.generateUIDForMessage();
        msg.from = "Bluetooth Setup";
        msg.setMessageText(msgTextBuilder.toString());
        msg.state = AbstractTextMessage.MESSAGE_OUTGOING_STATE_WRITTEN;

        // If buildBundle throws IOException, the error is logged and nothing is sent.
        try {
            this.process(new AddProcessBundle(DataType.OUTGOINGTEXTMSG, msg).buildBundle());
        } catch (IOException e) {
            LogEx.e(e.getMessage());
            e.printStackTrace();
        }
    }


    private void cleanDeviceMap() {

        foundDevicesMap.clear();
        foundDevicesAdapter.notifyDataSetChanged();
    }

    /**
     * Status line for the scanning, finished and Bluetooth-disabled messages.
     */
    private TextView getTextView() {
        return (TextView) findViewById(R.id.text);
    }
}
