/*
 * Lists the kinds of remote download; the download_type attribute text must match one constant
 * name.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload;

public enum DtcoRemoteDownloadTaskType {

    DownloadDriver1CardData,
    DownloadDriver2CardData,
    DownloadVehicleDTCOData,
    DownloadVehicleDTCODataWithDetailedSpeed;

}
