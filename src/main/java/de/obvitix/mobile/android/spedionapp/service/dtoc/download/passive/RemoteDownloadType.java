/*
 * Names the source of a remote download: either driver slot or the vehicle.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive;

public enum RemoteDownloadType {
    Driver1,
    Driver2,
    Vehicle
}
