/*
 * Abstracts the channel that carries an outgoing string to the TruckBox.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth;

public interface ITruckboxDataSender {

    void sendDataToBox(String data);

}
