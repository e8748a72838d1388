/*
 * Watches over Bluetooth Low Energy for the trailer box whose MAC comes from the current trailer
 * list. It decodes every advertisement from that MAC into one TrailerBoxData, and at the end of
 * each aggregation interval stores that object in the database and hands it to registered
 * listeners. The forwarder delivers trailer list changes to onBLETrailerListChanged, which points
 * the scanner at the chosen MAC, and device sightings to onDeviceFound. The first matching packet
 * arms a self-rescheduling SendDataRunnable. Each run calls sendData, which flushes the collected
 * data only if a packet arrived since the last flush and otherwise records a missed interval in
 * the statistics.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerManagementProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.MainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLeDeviceListener;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.service.trailer.ITrailerBasedBluetoothLeDeviceListener;
import de.obvitix.mobile.android.spedionapp.service.trailer.ITrailerManagementChangeListener;
import de.obvitix.mobile.android.spedionapp.service.trailer.TrailerBasedBLEListenerForwarder;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.database.TrailerBoxDatabaseHelper;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode.TrailerBoxDecoder;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.util.TrailerBoxStatistics;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox.TrailerBoxLogHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.timeout.SeparateThreadTimeoutHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

//TODO decode scan response if available

public class TrailerBoxServiceWorker implements IServiceWorker, TrailerBasedBLEListenerForwarder.ITrailerWithBLEChangeListener, ITrailerBasedBluetoothLeDeviceListener, ITrailerManagementChangeListener {

    private final MainProcessingLogic mainProcessingLogic;
    private final ContextWrapper context;

    /**
     * Length of one aggregation interval, 20000 ms or 20 seconds; all packets seen in that time
     * are decoded into the same currentTrailerBoxData before it is flushed.
     */
    private long AGGREGATION_TIMEOUT_IN_MS = 20000;
    private TrailerBoxDecoder decoder = new TrailerBoxDecoder();

    /**
     * Collects the fields of every packet in the current interval; it is replaced by a fresh
     * object after each flush and whenever the MAC changes.
     */
    private TrailerBoxData currentTrailerBoxData = new TrailerBoxData();
    private List<ITrailerBoxDataListener> listeners;
    private SeparateThreadTimeoutHelper timeoutHelper = new SeparateThreadTimeoutHelper(TrailerBoxServiceWorker.class.getSimpleName());
    private SendDataRunnable sendDataRunnable = new SendDataRunnable();

    private final TrailerBasedBLEListenerForwarder trailerBasedBLEListenerForwarder;
    private final IBluetoothLowEnergyScanner scanner;

    /**
     * Set by the first matching packet so the timeout is armed only once; stop clears it, so the
     * next packet after a restart arms it again.
     */
    private boolean timeoutRunnableStarted = false;

    /**
     * True when at least one packet from the watched MAC arrived since the last flush or MAC
     * change.
     */
    private boolean dataPacketReceived;

    private TrailerBoxStatistics statistics = new TrailerBoxStatistics();

    /**
     * Running merge of every flushed interval, passed to listeners next to the latest interval's
     * data.
     */
    private TrailerBoxData mergedData = new TrailerBoxData();

    /**
     * MAC currently listened for, or null when no trailer in the list carries one.
     */
    private String macAddress = null;

    public TrailerBoxServiceWorker(IBluetoothLowEnergyScanner scanner, MainProcessingLogic mainProcessingLogic, ContextWrapper context) {
        listeners = new ArrayList<ITrailerBoxDataListener>(2);
        this.mainProcessingLogic = mainProcessingLogic;
        this.context = context;
        trailerBasedBLEListenerForwarder = new TrailerBasedBLEListenerForwarder(scanner, context);
        this.scanner = scanner;

        // A disabled scanner is only logged; construction continues either way.
        if (!scanner.isEnabled()) {
            TrailerBoxLogHelper.writeLog("BLE Scanner not enabled");
        }
    }

    private void notifyListeners(TrailerBoxData data) {
        // Merging before the loop lets every listener see the same cumulative state, which already
        // includes this interval's data.
        mergedData = mergedData.mergeNewest(data);
        for (ITrailerBoxDataListener listener : listeners) {
            LogEx.v("notifyListeners: " + data.getMac());
            listener.onTrailerBoxDataReceived(data, mergedData);
        }
    }

    private void sendData() {
        // Both flags are required: while the timeout is not armed nothing is flushed, and without
        // a new packet there is nothing new to send.
        if (timeoutRunnableStarted && dataPacketReceived) {
            //there was data and it was new
            LogEx.v("SendSTBoxData");

            // The data is stored before listeners hear of it and before the object is replaced, so
            // the database and listeners get the same interval.
            TrailerBoxDatabaseHelper.getInstance(context).insert(currentTrailerBoxData);

            notifyListeners(currentTrailerBoxData);

            //so far notify people and store data...
            //now create new data for the new packet
            currentTrailerBoxData = new TrailerBoxData();
            dataPacketReceived = false;
            statistics.receivedPackageInLastAggregationInterval();

        } else if (!dataPacketReceived) {
            // Missed intervals count only while a MAC is set, so time without a trailer box does
            // not add to the statistics.
            if (this.macAddress != null) {
                //there was no data
                statistics.noPackageReceivedInLastAggregationInterval();
            }
        }
    }

    public boolean isTrailerWithTemperatureDataDeviceAttached() {
        // True while a MAC is watched, whether or not any packet has arrived yet.
        return getAssociatedMacAddress() != null;
    }

    /**
     * Runs sendData and then re-arms itself with the same interval, giving a repeating flush every
     * 20 seconds until stop cancels it.
     */
    private class SendDataRunnable implements Runnable {
        @Override
        public void run() {
            sendData();
            timeoutHelper.setTimeout(AGGREGATION_TIMEOUT_IN_MS, this);
        }

    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onBLETrailerListChanged(Collection<Trailer> trailers) {

        //Handling device attached
        String macToBeUsedForListeningNow = null;
        // When several trailers carry a MAC, the last one in iteration order wins: for trailer A
        // with MAC X followed by trailer B with MAC Y, Y is used.
        for (Trailer trailer : trailers) {
            if (trailer.getTbBlueMAC() != null) {
                macToBeUsedForListeningNow = trailer.getTbBlueMAC();
            }
        }
        // When the old and new MAC are both null this branch still runs, calling
        // stopListeningForMAC with null and logging the shutdown again.
        if (macAddress == null || !macAddress.equals(macToBeUsedForListeningNow)) {
            //only change something if the mac was changed
            scanner.stopListeningForMAC(macAddress);


            macAddress = macToBeUsedForListeningNow;
            if (macAddress == null) {
                TrailerBoxLogHelper.writeLog("No MAC specified => Shut down listening. " + statistics.getStatisticString());
            } else {
                this.scanner.listenForMAC(macAddress);
                LogEx.v("listening for " + macAddress);
                TrailerBoxLogHelper.writeLog("listening for " + macAddress);
            }
            // Statistics and the partly collected data belong to the old MAC, so both start over
            // for the new one.
            statistics.reset();
            currentTrailerBoxData = new TrailerBoxData();
            dataPacketReceived = false;
        }
    }

    @Override
    public void onDeviceFound(BluetoothLeDevice device, Trailer trailer) {
        try {
            // Only packets whose address equals the watched MAC are decoded; all others are
            // ignored.
            if (device.getAddress() != null && device.getAddress().equals(this.macAddress)) {
                dataPacketReceived = true;
                // The first matching packet starts the aggregation timer; later packets only add
                // data to the current interval.
                if (!timeoutRunnableStarted) {
                    timeoutHelper.setTimeout(AGGREGATION_TIMEOUT_IN_MS, sendDataRunnable);
                    timeoutRunnableStarted = true;
                }
                //device with correct mac was found
                currentTrailerBoxData.setMac(device.getAddress());
                currentTrailerBoxData.setTrailer(trailer);
                byte[] scanRecord = device.getScanRecord();

                // A non-null injected record replaces the received one before decoding.
                byte[] fakeScanRecord = TrailerBoxFakeDataInjector.getNextScanRecord();
                if (fakeScanRecord != null) {
                    LogEx.w("Injected Fake Trailer Box Scan Record");
                    scanRecord = fakeScanRecord;
                }
                // Decoding fills currentTrailerBoxData in place, so packets of different types
                // within one interval add up. The returned packet type feeds the statistics
                // together with the signal strength.
                UUID packetType = decoder.decodeScanRecord(scanRecord, currentTrailerBoxData);
                statistics.singlePackageReceived(packetType, device.getRssi());

                //FIXME: decode scanresponse if available
            }


        } catch (Exception e) {
            // Any exception while handling a packet is logged and not passed on to the caller.
            LogEx.e("stBox: Exception");
            LogEx.e(e);
        }

    }

    @Override
    public void onTrailerManagementProcessBundle(TrailerManagementProcessBundle pBundle) {
        //This method is forwarded to the forwarder.
        trailerBasedBLEListenerForwarder.onTrailerManagementProcessBundle(pBundle);
    }

    public void registerListener(ITrailerBoxDataListener listener) {
        listeners.add(listener);
    }

    public void registerRawListener(IBluetoothLeDeviceListener listener) {
        // Raw listeners are registered without the trailer MAC filter.
        trailerBasedBLEListenerForwarder.addListenerWithoutFilter(listener);
    }

    public void removeListener(ITrailerBoxDataListener listener) {
        listeners.remove(listener);
    }

    public void removeRawListener(IBluetoothLeDeviceListener listener) {
        trailerBasedBLEListenerForwarder.removeListener(listener);
    }

    /**
     * Use this method for starting this listener or if it's already running for resetting.
     */
    @Override
    public void start() {
        TrailerBoxLogHelper.writeLog("ServiceWorker started");
        // Calling start again resets the worker: the timeout helper is reinitialised and a fresh
        // runnable replaces the old one.
        this.timeoutHelper.init();
        this.sendDataRunnable = new SendDataRunnable();
        this.trailerBasedBLEListenerForwarder.addTrailerChangeListener(this);
        this.trailerBasedBLEListenerForwarder.addListenerWithTrailerMacFilter(this);

        trailerBasedBLEListenerForwarder.start();
    }

    @Override
    public void stop() {
        TrailerBoxLogHelper.writeLog("ServiceWorker stopped. " + statistics.getStatisticString());

        LogEx.v("stopped");
        // Cancels the pending flush; data collected since the last flush is neither stored nor
        // sent.
        this.timeoutHelper.stopTimeout(this.sendDataRunnable);
        this.sendDataRunnable = null;
        // Reset so that the next matching packet arms the timeout again.
        this.timeoutRunnableStarted = false;

        //only removed as a trailer change listener so far.
        //the forwarder itself takes care of removing only registered listeners
        this.trailerBasedBLEListenerForwarder.removeTrailerChangeListener(this);

    }

    @Override
    public void dispose() {

    }

    public String getAssociatedMacAddress() {
        return macAddress;
    }

    public ContextWrapper getContext() {
        return context;
    }

    public MainProcessingLogic getMainProcessingLogic() {
        return mainProcessingLogic;
    }
}
