/*
 * Tracks one scanned Bluetooth LE tag and decides, through a state machine it creates and feeds
 * with events, whether the tag counts as connected to a trailer. Each scan result arrives through
 * onUpdate, which swaps in the newer device, refreshes the driving start time and then sends an
 * update event to the state machine. Public checks here (scan count, age of first sighting,
 * distance or RSSI bounds, driving duration) read thresholds from the settings, scaled by
 * multipliers that depend on other tags being seen and on recent stops. Timeouts are posted on the
 * given Handler and reach the state machine as a timeout event.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.tag;

import android.os.Handler;

import de.obvitix.mobile.android.spedionapp.service.trailer.settings.TrailerConnectionSetting;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.Date;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDevice;

public class BluetoothTrailerTag {
    private BluetoothLeDevice device;
    private ITrailerAttachServiceWorker drivingDetector;
    private IBluetoothTrailerTagListener bluetoothTrailerTagListener;
    private Handler handler;
    private TrailerConnectionSetting settings;
    private BluetoothTrailerTagStateMachine bluetoothTrailerTagStateMachine;

    /**
     * Wall-clock millis when the current driving phase was first seen; null while not driving, and
     * set only once per phase.
     */
    private Long drivingTimestamp = null;
    private boolean shouldLoadSettingsOnFirstOccurrence = false;

    private final String uuid;

    /**
     * One shared instance, so that removeCallbacks in setTimeout and stopTimeout can cancel a
     * pending post; it runs on the Handler's thread.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogEx.i("Timeout!");
            getStateMachineOf(BluetoothTrailerTag.this).timeout();
        }
    };

    public BluetoothTrailerTag(BluetoothLeDevice device, ITrailerAttachServiceWorker drivingDetector,
                               IBluetoothTrailerTagListener bluetoothTrailerTagListener,
                               Handler handler, TrailerConnectionSetting settings,
                               boolean shouldLoadSettingsOnFirstOccurrence,
                               String uuid) {
        this.device = device;
        this.drivingDetector = drivingDetector;
        this.bluetoothTrailerTagListener = bluetoothTrailerTagListener;
        this.handler = handler;
        this.settings = settings;
        this.shouldLoadSettingsOnFirstOccurrence = shouldLoadSettingsOnFirstOccurrence;
        this.uuid = uuid;

        // Created after every field is assigned, so anything the start state reads through this
        // tag is already set.
        bluetoothTrailerTagStateMachine = new BluetoothTrailerTagStateMachine(this);
        bluetoothTrailerTagStateMachine.setDebugFlag(true);
        bluetoothTrailerTagStateMachine.enterStartState();
    }

    static BluetoothTrailerTagStateMachine getStateMachineOf(BluetoothTrailerTag bluetoothTrailerTag) {
        return bluetoothTrailerTag.bluetoothTrailerTagStateMachine;
    }

    /**
     * The multiplier is inverted, so a larger setting shortens the wait: with a multiple-tags
     * factor of 2.0 it becomes 0.5, and a 60000 ms connect duration drops to 30000 ms.
     */
    private double calculateConnectMultiplier() {
        double multiplier = 1.0;

        if (drivingDetector.hasFoundOtherTagsThan(this)) {
            multiplier *= settings.getMultiplierForMultipleTags();
        }

        multiplier = 1 / multiplier;

        return multiplier;
    }

    /**
     * Factors stack and are not inverted, so they lengthen the wait: no recent stop at 2.0 and
     * multiple tags at 1.5 give 3.0, turning the 120000 ms default into 360000 ms.
     */
    private double calculateDisconnectMultiplier() {
        double multiplier = 1.0;

        if (!drivingDetector.hadDrivingStopRecently(settings.getMinDurationOfRecentStop())) {
            multiplier *= settings.getMultiplierForNoRecentStop();
        }

        if (drivingDetector.hasFoundOtherTagsThan(this)) {
            multiplier *= settings.getMultiplierForMultipleTags();
        }

        return multiplier;
    }

    private long getDurationInRangeForConnect() {
        // The cast to long drops any fractional milliseconds.
        return (long) (settings.getDurationInRangeForConnect() * calculateConnectMultiplier());
    }

    /**
     * All three must hold; && stops at the first false check.
     */
    public boolean fulfillsConnectRequirements() {
        boolean bool =
                hasBeenScannedEnoughTimes()
                        && isFirstTimestampOldEnough()
                        && isWithinConnectDistanceBounds();

        return bool;
    }

    public String getAddress() {
        return device.getAddress();
    }

    protected long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public Double getDistanceForConnect() {
        return settings.getDistanceForConnectInM();
    }

    public Double getDistanceForDisconnect() {
        return settings.getDistanceForDisconnectInM();
    }

    /**
     * A new Date is built on each call from the stored millis; null when no driving phase is
     * recorded.
     */
    public Date getDrivingTimestamp() {
        Date date = null;

        if (drivingTimestamp != null) {
            date = new Date(drivingTimestamp);
        }

        return date;
    }

    public long getDurationForDisconnect() {
        Long durationForDisconnect = settings.getDurationForDisconnect();

        if (durationForDisconnect == null) {
            // No setting yet: default to 2 minutes
            durationForDisconnect = 120000L;
        }

        // With no setting and neither condition true this returns 120000 × 1.0 = 120000 ms.
        return (long) (durationForDisconnect.longValue() * calculateDisconnectMultiplier());
    }

    public Double getEstimatedDistIfAvailable() {
        Double estimatedDistIfAvailable = null;

        // Only iBeacon devices expose an accuracy estimate; for any other device this returns
        // null.
        if (device instanceof IBeaconDevice) {
            estimatedDistIfAvailable = ((IBeaconDevice)device).getAccuracy();
        }

        return estimatedDistIfAvailable;
    }

    public long getFirstTimestamp() {
        return device.getFirstTimestamp();
    }

    public long getLastUpdateTimestamp() {
        return device.getTimestamp();
    }

    public int getNrOfScans() {
        return device.getRssiReadingCount();
    }

    public int getRssi() {
        return device.getRssi();
    }

    public Integer getRssiForConnect() {
        return settings.getRssiForConnect();
    }

    public Integer getRssiForDisconnect() {
        return settings.getRssiForDisconnect();
    }

    public String getStateMachineState() {
        String stateMachineState = bluetoothTrailerTagStateMachine.getState().getName();

        return stateMachineState;
    }

    public long getTimeoutForWaitingForDrivingConnect() {
        return device.getTimeout();
    }

    public boolean hasBeenScannedEnoughTimes() {
        // Fixed threshold of 10 RSSI readings, not taken from the settings.
        return getNrOfScans() >= 10;
    }

    public boolean isDriving() {
        return drivingDetector.isDriving(settings.getSpeedForConnectInKmh());
    }

    public boolean isDrivingLongEnoughForConnect() {
        if (drivingTimestamp == null) {
            return false;
        }

        // Only half of the scaled connect duration is required: with 60000 ms and a multiplier of
        // 1, driving must have lasted more than 30000 ms. The halving is integer division.
        boolean bool = getCurrentTime() - drivingTimestamp > getDurationInRangeForConnect() / 2;

        LogEx.v("DrivingLongEnough: " + bool);

        return bool;
    }

    public boolean isDrivingLongEnoughForDisconnect() {
        if (drivingTimestamp == null) {
            return false;
        }

        // Same half-duration rule, but against the disconnect duration: with the 120000 ms
        // default, more than 60000 ms of driving.
        boolean bool = getCurrentTime() - drivingTimestamp > getDurationForDisconnect() / 2;

        LogEx.v("DrivingLongEnough: " + bool);

        return bool;
    }

    public boolean isFirstTimestampOldEnough() {
        long durationInRangeForConnect = getDurationInRangeForConnect();
        long halfTime = durationInRangeForConnect  / 2;
        // Measured from the device's first sighting, not from the driving start; with 60000 ms the
        // tag must have been seen for more than 30000 ms.
        return getCurrentTime() - getFirstTimestamp() > halfTime;
    }

    public boolean isWithinConnectDistanceBounds() {
        return isWithinDistanceBounds(getDistanceForConnect(), getRssiForConnect(), true);
    }

    /**
     * Estimated distance wins when both it and a distance limit exist; if either is null the RSSI
     * limit is used; if that is null too, the flag decides. Both comparisons are strict: a reading
     * equal to the limit fails. With an RSSI limit of -70, a reading of -65 passes and -70 does
     * not.
     */
    public boolean isWithinDistanceBounds(Double distance, Integer rssiValue, boolean shouldReturnTrueIfNothingCanBeChecked) {
        boolean bool = false;

        // First check the estimated distance, if available
        Double estimedDistance = device.getEstimatedDistance();
        if (estimedDistance != null
                && distance != null) {
            bool = estimedDistance.doubleValue() < distance.doubleValue();
        }
        // Otherwise fall back to the rssi value
        else if (rssiValue != null) {
            int rssi = device.getRssi();
            bool = rssi > rssiValue;
        }
        // Nothing available to evaluate the distance
        else {
            bool = shouldReturnTrueIfNothingCanBeChecked;
        }

        return bool;
    }

    /**
     * Same test as for connecting, but with the disconnect limits, for a tag that is already
     * connected.
     */
    public boolean isWithinDistanceBoundsAlreadyConnected() {
        return isWithinDistanceBounds(getDistanceForDisconnect(), getRssiForDisconnect(), true);
    }

    public void onConnected() {
        LogEx.i("onConnected - " + device.getName());

        bluetoothTrailerTagListener.onConnect(this);
    }

    public void onDisconnected() {
        LogEx.i("onDisconnected - " + device.getName());

        bluetoothTrailerTagListener.onDisConnect(this);
    }

    public void onFailedTrailerIdentification() {
        LogEx.i("onFailedTrailerIdentification - " + device.getName());
        bluetoothTrailerTagStateMachine.onFailedTrailerIdentification();
    }

    public void onSuccessfulTrailerIdentification() {
        LogEx.i("onSuccessfulTrailerIdentification - " + device.getName());
        bluetoothTrailerTagStateMachine.onSuccessfulTrailerIdentification();
    }

    public void onTrailerIdentificationUnkown() {
        LogEx.i("onTrailerIdentificationUnknown - " + device.getName());
        bluetoothTrailerTagStateMachine.onTrailerIdentificationUnkown();
    }

    public void onUpdate(BluetoothLeDevice device) {
        // The device is replaced first so that the driving check and the state machine both see
        // the newest readings.
        this.device = device;

        updateDrivingTimestamp();

        bluetoothTrailerTagStateMachine.onUpdate();
    }

    /**
     * Any pending timeout is removed before posting, so at most one is queued and each call
     * restarts the countdown.
     */
    public void setTimeout(long timeoutInMillis) {
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, timeoutInMillis);

    }

    public void setToConnectedState() {
        // Pushes the Connected state onto the state machine instead of reaching it through events.
        bluetoothTrailerTagStateMachine.pushState(BluetoothTrailerTagStateMachine.BluetoothTrailerTagStateMachineMap.Connected);
    }

    public void stopTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * The start time is kept across consecutive driving updates, but onDriving is sent on every
     * one of them; a single non-driving update clears the start time.
     */
    public void updateDrivingTimestamp() {
        if (isDriving()) {
            if (drivingTimestamp == null) {
                drivingTimestamp = getCurrentTime();
            }

            // Inform statemachine about driving
            bluetoothTrailerTagStateMachine.onDriving();
        }
        else {
            drivingTimestamp = null;
        }
    }

    public TrailerConnectionSetting getSettings() {
        return settings;
    }

    protected BluetoothTrailerTagStateMachine getStateMachine() {
        return bluetoothTrailerTagStateMachine;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isShouldLoadSettingsOnFirstOccurrence() {
        return shouldLoadSettingsOnFirstOccurrence;
    }

    public void resetDrivingTimestamp() {
        drivingTimestamp = null;
    }

    public void setSettings(TrailerConnectionSetting settings) {
        // Supplying settings clears the load-on-first-occurrence flag, so later reads of it return
        // false.
        this.shouldLoadSettingsOnFirstOccurrence = false;

        this.settings = settings;
    }

}
