/*
 * Records a separate GPS position for trailers detected over Bluetooth Low Energy, but only while
 * both related preference flags are on. A TrailerBasedBLEListenerForwarder created in the
 * constructor holds the scanner link. On start this worker registers with it through
 * addListenerWithTrailerMacFilter and as a trailer-change listener, then starts it. Each device
 * reported with its trailer makes the shared AttachedObjectsGpsPositionCache save a position for
 * that trailer. Each new trailer list makes the cache invalidate detached trailers against that
 * list. Trailer management bundles received by this worker are passed straight to the forwarder.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerManagementProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.service.device.gps.AttachedObjectsGpsPositionCache;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.Collection;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

/**
 * Saves the GPS position for trailers found via Bluetooth Low Energy.
 */
public class AttachedTrailerPositionServiceWorker implements IServiceWorker,
        ITrailerBasedBluetoothLeDeviceListener, ITrailerManagementChangeListener, TrailerBasedBLEListenerForwarder.ITrailerWithBLEChangeListener {

    private final TrailerBasedBLEListenerForwarder trailerBasedBLEListenerForwarder;
    private final AttachedObjectsGpsPositionCache gpsPositionCache;
    protected final ContextWrapper contextWrapper;

    /**
     * Creates a new instance of {@link AttachedTrailerPositionServiceWorker}
     */
    public AttachedTrailerPositionServiceWorker(IBluetoothLowEnergyScanner scanner, AttachedObjectsGpsPositionCache gpsPositionCache, ContextWrapper cw) {

        this.trailerBasedBLEListenerForwarder = new TrailerBasedBLEListenerForwarder(scanner, cw);
        this.gpsPositionCache = gpsPositionCache;
        this.contextWrapper = cw;
    }

    /*
     * (non-Javadoc)
     * @see de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker#isEnabled()
     */
    @Override
    public boolean isEnabled() {
        // The worker is enabled only when both flags are true, and each key must match the stored
        // preference name character for character.
        return PrefsHelper.loadBooleanPref(contextWrapper, "USE_SEPARATE_POSITION_FOR_AUTOMATICALLY_ATTACHED_TRAILERS") &&
                PrefsHelper.loadBooleanPref(contextWrapper, "BLUETOOTH_LOW_ENERGY_SCANNER_ENABELD");
    }

    @Override
    public void onBLETrailerListChanged(Collection<Trailer> registeredTrailers) {
        this.gpsPositionCache.invalidateDetachedTrailersInCache(registeredTrailers);
    }

    @Override
    public void onDeviceFound(BluetoothLeDevice device, Trailer trailer) {
        this.gpsPositionCache.savePositionForTrailer(trailer);
    }

    @Override
    public void onTrailerManagementProcessBundle(TrailerManagementProcessBundle messageBundle) {
        this.trailerBasedBLEListenerForwarder.onTrailerManagementProcessBundle(messageBundle);
    }

    @Override
    public void dispose() { }

    @Override
    public void start() {
        // Both listeners are registered before the forwarder is started.
        this.trailerBasedBLEListenerForwarder.addListenerWithTrailerMacFilter(this);
        this.trailerBasedBLEListenerForwarder.addTrailerChangeListener(this);
        this.trailerBasedBLEListenerForwarder.start();
    }

    @Override
    public void stop() {
        // Only the device listener is removed here; the trailer-change listener stays registered
        // and the forwarder is not stopped.
        this.trailerBasedBLEListenerForwarder.removeListener(this);
    }

}
