/*
 * Callback for a command queue after commands are added to it.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth;

public interface TireCommandQueueChangeListener {
    void onTireCommandQueueUpdate();
}
