/*
 * Relays Bluetooth LE scan results from one scanner to two groups of listeners. Filtered listeners
 * get a device only when its address belongs to a tracked trailer, and they get that Trailer with
 * it. Unfiltered listeners get every device. Tracked trailers are keyed by identification MAC
 * address; start() rebuilds them from the attached trailers, and trailer-management bundles then
 * add or remove them. Each change to trailers or listeners re-evaluates whether the forwarder
 * stays registered with the scanner. The constructor tracks nothing and registers nothing.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerManagementProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLeDeviceListener;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementHelper;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox.TrailerBoxLogHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

public class TrailerBasedBLEListenerForwarder implements IBluetoothLeDeviceListener {
    private final IBluetoothLowEnergyScanner scanner;
    private final ContextWrapper context;
    /**
     * Addresses accepted by the filter in onDeviceFound, kept equal to the keys of
     * trailersToListenTo.
     */
    private HashSet<String> macAddressToListenTo = new HashSet<String>();
    /**
     * Maps each address to its trailer, which filtered listeners receive with each matching
     * device.
     */
    private HashMap<String, Trailer> trailersToListenTo = new HashMap<String, Trailer>();
    /**
     * Adding a filtered listener does not by itself keep the forwarder registered, because
     * registration depends only on tracked addresses and unfiltered listeners.
     */
    private List<ITrailerBasedBluetoothLeDeviceListener> listenersWithMacFilter = new ArrayList<ITrailerBasedBluetoothLeDeviceListener>(2);
    private List<IBluetoothLeDeviceListener> listenersWithoutMacFilter = new ArrayList<IBluetoothLeDeviceListener>(2);

    private List<ITrailerWithBLEChangeListener> trailerChangeListeners = new ArrayList<ITrailerWithBLEChangeListener>();

    public TrailerBasedBLEListenerForwarder(IBluetoothLowEnergyScanner scanner, ContextWrapper context) {
        this.scanner = scanner;
        this.context = context;
    }

    /**
     * Change listeners are notified even when no trailer was added, so they always get an initial
     * list.
     */
    private void checkIfTrailerAttached() {
        for (Trailer attachedTrailer : TrailerManagementHelper.getAttachedTrailer(context)) {
            if (attachedTrailer.getBluetoothMacAddressForIdentification() != null) {
                listenToTrailer(attachedTrailer);
            }
        }
        notifyTrailerChangeListeners();
    }

    /**
     * delegate onDeviceFound only for trailer with specified macAddress attached in TrailerManagement
     */
    public void addListenerWithTrailerMacFilter(ITrailerBasedBluetoothLeDeviceListener trailerBasedListener) {
        listenersWithMacFilter.add(trailerBasedListener);
        updateListenerRegistration();
    }

    public void addListenerWithoutFilter(IBluetoothLeDeviceListener deviceListener) {
        listenersWithoutMacFilter.add(deviceListener);
        updateListenerRegistration();
    }

    public void addTrailerChangeListener(ITrailerWithBLEChangeListener notifyBleTrailerChanged) {
        trailerChangeListeners.add(notifyBleTrailerChanged);
    }

    @Override
    public void onDeviceFound(BluetoothLeDevice d) {
        // Every device goes to the unfiltered listeners, and only tracked addresses also reach the
        // filtered ones.
        if (macAddressToListenTo.contains(d.getAddress())) {
            for (ITrailerBasedBluetoothLeDeviceListener tl : listenersWithMacFilter) {
                tl.onDeviceFound(d, trailersToListenTo.get(d.getAddress()));
            }
        }
        for (IBluetoothLeDeviceListener iBluetoothLeDeviceListener : listenersWithoutMacFilter) {
            iBluetoothLeDeviceListener.onDeviceFound(d);
        }
    }

    /**
     * A load always notifies, even if the trailer was already tracked. An unload notifies only
     * when a trailer was actually removed. Bundles without a trailer are ignored, and a trailer
     * without an address still triggers a registration re-check.
     */
    public void onTrailerManagementProcessBundle(TrailerManagementProcessBundle processBundle) {
        LogEx.v("TrailerManagementBundle received. unload:" + processBundle.isUnload());
        if (processBundle.getTrailer() != null) {
            String macAddressForIdentification = processBundle.getTrailer().getBluetoothMacAddressForIdentification();
            if (macAddressForIdentification != null) {
                if (!processBundle.isUnload()) {
                    listenToTrailer(processBundle.getTrailer());
                    notifyTrailerChangeListeners();
                } else {
                    macAddressToListenTo.remove(macAddressForIdentification);
                    if (trailersToListenTo.remove(macAddressForIdentification) != null) {
                        notifyTrailerChangeListeners();
                    }
                }
            }
            updateListenerRegistration();
        }
    }

    public void removeListener(IBluetoothLeDeviceListener listener) {
        listenersWithoutMacFilter.remove(listener);
        updateListenerRegistration();
    }

    public void removeListener(ITrailerBasedBluetoothLeDeviceListener listener) {
        listenersWithMacFilter.remove(listener);
        updateListenerRegistration();
    }

    public void removeTrailerChangeListener(ITrailerWithBLEChangeListener notifyBleTrailerChanged) {
        trailerChangeListeners.remove(notifyBleTrailerChanged);
    }

    /**
     * Clearing first drops trailers that were unloaded since the last call before the rebuild.
     */
    public void start() {
        macAddressToListenTo.clear();
        trailersToListenTo.clear();
        checkIfTrailerAttached();
        updateListenerRegistration();
    }

    private void listenToTrailer(Trailer trailer) {
        String macAddressForIdentification = trailer.getBluetoothMacAddressForIdentification();
        if (macAddressForIdentification != null) {
            trailersToListenTo.put(macAddressForIdentification, trailer);
            macAddressToListenTo.add(macAddressForIdentification);
        }
    }

    private void notifyTrailerChangeListeners() {
        for (ITrailerWithBLEChangeListener trailerWithBLEChangeListener : trailerChangeListeners) {
            // values() is a view backed by the map, so a listener holding it sees later loads and
            // unloads.
            trailerWithBLEChangeListener.onBLETrailerListChanged(trailersToListenTo.values());
        }
    }

    /**
     * A present scanner gets the listener before the enabled check, so a disabled scanner is still
     * registered with. The log entry covers both a missing and a disabled scanner.
     */
    private void registerAsBLEListener() {
        if (scanner != null) {
            scanner.addBluetoothLeDeviceListener(this);
        }
        if (scanner != null && scanner.isEnabled()) {
        } else {
            TrailerBoxLogHelper.writeLog("BLE Scanner not enabled");
        }
    }

    /**
     * Stays registered while any address is tracked or any unfiltered listener exists, and
     * unregisters otherwise.
     */
    private void updateListenerRegistration() {
        if (macAddressToListenTo.size() == 0 && listenersWithoutMacFilter.size() == 0) {
            if (scanner != null) {
                scanner.removeBluetoothLeDeviceListener(this);
            }
        } else {
            registerAsBLEListener();
        }
    }

    /**
     * Receives the whole current collection of tracked trailers, not the single one that changed.
     */
    public interface ITrailerWithBLEChangeListener {
        void onBLETrailerListChanged(Collection<Trailer> trailerList);
    }

}
