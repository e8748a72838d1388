/*
 * Holds Bluetooth LE scan results, a search-filtered view of them, and the LiveData flags the scan
 * screen observes. The first sighting of a MAC creates a result entry and starts an asynchronous
 * server lookup for it. The lookup's outcome is written into that same entry. Later sightings of
 * that MAC only update the RSSI. Every change posts hasCollectionChanged so the screen redraws.
 */
package de.obvitix.mobile.android.spedionapp.ui.bluetooth.le;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import de.obvitix.mobile.android.spedionapp.model.trailermanagement.DeviceByMacResult;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.handler.TaskRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

public class BluetoothLEScanViewModel extends AndroidViewModel {
    public final List<BluetoothLeDeviceScanResult> foundDevices = new ArrayList<>();
    public final List<BluetoothLeDeviceScanResult> foundDevicesFiltered = new ArrayList<>();

    /**
     * Maps each MAC to the same object held in foundDevices; used to recognise repeat sightings.
     */
    public final HashMap<String, BluetoothLeDeviceScanResult> foundDevicesHashMap = new HashMap<>();
    /**
     * Stored in lower case; null or empty means every device matches.
     */
    private String filterExpression = null;
    /**
     * Set with postValue, so it can be updated from any thread.
     */
    public MutableLiveData isListEmpty = new MutableLiveData(true);
    public boolean filterOnlyObvitixDevicesActive = false;
    public MutableLiveData hasCollectionChanged = new MutableLiveData(false);
    /**
     * Unit of work for TaskRunner: one REST lookup of a device by its MAC.
     */
    private class ResolveTask implements Callable<DeviceByMacResult> {

        private final String mac;

        public ResolveTask(String mac) {
            this.mac = mac;
        }

        @Override
        public DeviceByMacResult call() {
            return RestfulSimpexClient.createClient(getApplication()).resolveDeviceByMac(mac);
        }
    }
    private TaskRunner taskRunner = new TaskRunner();


    public BluetoothLEScanViewModel(Application application) {
        super(application);
    }

    private void addDevice(BluetoothLeDevice device) {
        BluetoothLeDeviceScanResult result = new BluetoothLeDeviceScanResult(device.getAddress(), device.getName(), device.getRssi());
        this.foundDevices.add(result);
        foundDevicesHashMap.put(result.getMac(), result);
        // Stays false until clearResults and is not recomputed from the filtered list, so a search
        // that hides everything still counts as not empty.
        isListEmpty.postValue(false);
        if(isFilterMatch(result)) {
            foundDevicesFiltered.add(result);
        }
        // Each new MAC gets exactly one lookup; repeat sightings never start another.
        resolveDevice(result);

    }

    private boolean isFilterMatch(BluetoothLeDeviceScanResult result) {
        // Case-insensitive because filter() lower-cases the expression. For example, a search for
        // "AB:12" becomes "ab:12" and matches MAC "AB:12:34:56:78:9A" once the MAC is lower-cased.
        return this.filterExpression == null || this.filterExpression.isEmpty() || (result.getDeviceName()!=null && result.getDeviceName().toLowerCase().contains(this.filterExpression)) || (result.getMac()!=null && result.getMac().toLowerCase().contains(this.filterExpression));
    }

    private void reapplyFilter() {
        foundDevicesFiltered.clear();
        if(this.filterExpression == null || this.filterExpression.isEmpty()) {
            foundDevicesFiltered.addAll(this.foundDevices);
        } else {
            foundDevicesFiltered.addAll(CollectionHelper.filter(this.foundDevices, item -> {
                return isFilterMatch(item);
            }));

        }

    }

    private void resolveDevice(BluetoothLeDeviceScanResult device) {
        taskRunner.executeAsync(new BluetoothLEScanViewModel.ResolveTask(device.getMac()), new TaskRunner.Callback<DeviceByMacResult>() {
            @Override
            public void onComplete(DeviceByMacResult result) {
                // Writes into the entry object even if clearResults has since removed it from the
                // lists.
                device.setResolvingResult(result);
                hasCollectionChanged.postValue(true);
            }

            @Override
            public void onError(String errorMessage) {
                device.setResolvingError();
                hasCollectionChanged.postValue(true);
            }
        });
    }

    public void clearResults() {
        isListEmpty.postValue(true);
        foundDevices.clear();
        foundDevicesFiltered.clear();
        foundDevicesHashMap.clear();
        hasCollectionChanged.postValue(true);
    }

    public void filter(String filter) {
        this.filterExpression = filter!=null ? filter.toLowerCase() : null;
        reapplyFilter();
    }

    public void onDeviceFound(BluetoothLeDevice device) {
        // Keyed by device address: two advertisements from one address add one entry, and the
        // second only refreshes its RSSI.
        BluetoothLeDeviceScanResult existingDevice = foundDevicesHashMap.get(device.getAddress());
        if(existingDevice == null) {
            addDevice(device);
        } else {
            existingDevice.setRssi(device.getRssi());
        }
        hasCollectionChanged.postValue(true);
    }
}
