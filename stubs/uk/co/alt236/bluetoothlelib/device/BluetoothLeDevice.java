// Stand-in for the alt236 Bluetooth LE library (uk.co.alt236.bluetoothlelib, not served by Maven Central),
// in the form this app uses it (with a device timeout, the first service UUID and manufacturer id of the
// advertisement, and an updatable scan record). Keeps the readings of one scanned device and parses its
// advertisement into AD records.
package uk.co.alt236.bluetoothlelib.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.ParcelUuid;

import java.util.ArrayDeque;
import java.util.Deque;

import uk.co.alt236.bluetoothlelib.device.adrecord.AdRecordStore;

/**
 * Unlike the library's class, which implements Parcelable, this stub has no Parcelable support, so
 * a device cannot be written to a Parcel or passed as a Parcelable extra.
 */
public class BluetoothLeDevice {
    /** Readings older than this, counted back from the latest one, leave the running average. */
    private static final long RSSI_AVERAGE_WINDOW_MILLIS = 10000;

    private final BluetoothDevice device;
    private final long firstTimestamp;
    private final int firstRssi;
    private final long timeout;
    private final ParcelUuid serviceDataUuid;
    private final Integer manufacturerId;
    private final Deque<long[]> rssiLog = new ArrayDeque<>();
    private byte[] scanRecord;
    private AdRecordStore adRecordStore;
    private int rssi;
    private long timestamp;
    private long previousTimestamp;
    private int rssiReadingCount;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp, long timeout,
            ParcelUuid serviceDataUuid, Integer manufacturerId) {
        this.device = device;
        this.firstRssi = rssi;
        this.firstTimestamp = timestamp;
        this.timeout = timeout;
        this.serviceDataUuid = serviceDataUuid;
        this.manufacturerId = manufacturerId;
        this.previousTimestamp = timestamp;
        updateScanRecord(scanRecord);
        updateRssiReading(timestamp, rssi);
    }

    /** A copy of another device, for the subclasses that read its advertisement in more detail. */
    protected BluetoothLeDevice(BluetoothLeDevice other) {
        this.device = other.device;
        this.firstRssi = other.firstRssi;
        this.firstTimestamp = other.firstTimestamp;
        this.timeout = other.timeout;
        this.serviceDataUuid = other.serviceDataUuid;
        this.manufacturerId = other.manufacturerId;
        this.scanRecord = other.scanRecord;
        this.adRecordStore = other.adRecordStore;
        this.rssi = other.rssi;
        this.timestamp = other.timestamp;
        this.previousTimestamp = other.previousTimestamp;
        this.rssiReadingCount = other.rssiReadingCount;
        this.rssiLog.addAll(other.rssiLog);
    }

    /** The device of the adapter for a MAC address, or null without Bluetooth. */
    public static BluetoothDevice getRemoteDevice(String macAddress, Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        return adapter != null ? adapter.getRemoteDevice(macAddress) : null;
    }

    public void updateRssiReading(long timestamp, int rssiReading) {
        this.previousTimestamp = this.rssiReadingCount == 0 ? timestamp : this.timestamp;
        this.timestamp = timestamp;
        this.rssi = rssiReading;
        this.rssiReadingCount++;
        rssiLog.addLast(new long[] {timestamp, rssiReading});
        while (rssiLog.size() > 1 && rssiLog.peekFirst()[0] < timestamp - RSSI_AVERAGE_WINDOW_MILLIS) {
            rssiLog.removeFirst();
        }
    }

    /** Takes the advertisement of the latest scan and parses its AD records. */
    public void updateScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord != null ? scanRecord : new byte[0];
        this.adRecordStore = new AdRecordStore(this.scanRecord);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getAddress() {
        return device != null ? device.getAddress() : null;
    }

    public String getName() {
        return device != null ? device.getName() : null;
    }

    public AdRecordStore getAdRecordStore() {
        return adRecordStore;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public ParcelUuid getServiceDataUuid() {
        return serviceDataUuid;
    }

    public Integer getManufacturerId() {
        return manufacturerId;
    }

    public int getRssi() {
        return rssi;
    }

    public int getFirstRssi() {
        return firstRssi;
    }

    /** The mean of the readings of the last ten seconds before the latest one. */
    public double getRunningAverageRssi() {
        long sum = 0;
        for (long[] reading : rssiLog) {
            sum += reading[1];
        }
        return rssiLog.isEmpty() ? rssi : (double) sum / rssiLog.size();
    }

    public int getRssiReadingCount() {
        return rssiReadingCount;
    }

    public long getFirstTimestamp() {
        return firstTimestamp;
    }

    /** The time of the latest reading. */
    public long getTimestamp() {
        return timestamp;
    }

    /** The time of the reading before the latest one. */
    public long getPreviousTimestamp() {
        return previousTimestamp;
    }

    public long getTimeout() {
        return timeout;
    }

    /** The estimated distance in metres; null for a device that does not tell its transmit power. */
    public Double getEstimatedDistance() {
        return null;
    }

    @Override
    public String toString() {
        return "BluetoothLeDevice [address=" + getAddress() + ", rssi=" + rssi + ", timestamp=" + timestamp + "]";
    }
}
