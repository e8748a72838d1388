/*
 * Reports a finished vehicle data download. getType always returns the vehicle task type.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.events;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadTaskType;

/**
 * DTCO vehicle remote download successfully finished event
 */
public class RemoteDownloadVehicleDataOkDtcoStateEvent implements IDtcoStateEvent, IDtcoStateOkEvent {

    @Override
    public DtcoRemoteDownloadTaskType getType() {

        return DtcoRemoteDownloadTaskType.DownloadVehicleDTCOData;
    }
}
