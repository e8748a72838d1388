/*
 * Detects a shake from accelerometer events. Each event whose summed axis change, against the last
 * counted reading, exceeds a force threshold counts as a direction change. Changes must follow
 * each other within 150 ms. Three or more within 300 ms of the first call the listener and reset
 * the state, while a longer gap resets it. The listener must be set before sensor events arrive.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.gesture;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class ShakeEventListener implements SensorEventListener {

    /*
     * Minimal change of the summed acceleration values that registers as a shake.
     */
    private static final int MIN_FORCE = 35;

    /*
     * Richtungswechsel und Zeitgrenzen für ein Schütteln
     */
    private static final int MIN_DIRECTION_CHANGE = 3;
    /**
     * Both limits are in milliseconds and are compared with differences of
     * System.currentTimeMillis values.
     */
    private static final int MAX_TOTAL_DURATION_OF_SHAKE = 300;
    private static final int MAX_PAUSE_BETHWEEN_DIRECTION_CHANGE = 150;

    /*
     * Variablen für die Schüttel-Daten
     */
    private long mFirstDirectionChangeTime = 0;
    /**
     * A zero in mFirstDirectionChangeTime marks that no measurement is running.
     */
    private int mDirectionChangeCount = 0;
    private long mLastDirectionChangeTime;


    /*
     * Kräfte in richtung des letzten Beschleunigungssensors
     */
    private float lastX = 0;
    private float lastY = 0;
    private float lastZ = 0;

    /*
     * Interface
     */
    public interface OnShakeListener {
        public void onShake();
    }
    private OnShakeListener mShakeListener;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Uses the sum of the axes, not each axis, so opposite changes cancel out: x rising by 20
        // while y falls by 20 gives zero. After a reset the stored values are zero, so the raw sum
        // is compared.
        float netForce = Math.abs(x + y + z - lastX - lastY - lastZ);

        // Ist die Beschleunigung ausreichend?
        if (netForce > MIN_FORCE) {
            LogEx.v("Force: " + netForce);


            long now = System.currentTimeMillis();

            // Erster Richtungswechsel startet die Messung
            if (mFirstDirectionChangeTime == 0) {
                mFirstDirectionChangeTime = now;
                mLastDirectionChangeTime = now;
            }

            long lastChangeWasAgo = now - mLastDirectionChangeTime;
            if (lastChangeWasAgo < MAX_PAUSE_BETHWEEN_DIRECTION_CHANGE) {

                mLastDirectionChangeTime = now;
                mDirectionChangeCount = mDirectionChangeCount + 1;

                // The reference values change only on counted events; weaker events leave them as
                // they are.
                lastX = x;
                lastY = y;
                lastZ = z;

                // Example: changes at 0, 100 and 200 ms give a count of 3 and a duration of 200,
                // so onShake fires.
                long totalDuration = now - mFirstDirectionChangeTime;
                if (mDirectionChangeCount >= MIN_DIRECTION_CHANGE
                        && totalDuration < MAX_TOTAL_DURATION_OF_SHAKE) {

                    mShakeListener.onShake();
                    resetShakeParameters();

                }

            } else {
                // A strong event after a pause of 150 ms or more clears all state and is not
                // counted itself; the next strong event starts a new measurement.
                resetShakeParameters();
            }

        }

    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.mShakeListener = listener;
    }

    private void resetShakeParameters() {
        mFirstDirectionChangeTime = 0;
        mDirectionChangeCount = 0;
        mLastDirectionChangeTime = 0;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }

}
