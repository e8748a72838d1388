package de.obvitix.mobile.android.spedionapp.service.dtoc.events;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadTaskType;

import java.io.Serializable;

/**
 * Interface for all DTCO OK events
 */
public interface IDtcoStateOkEvent extends Serializable {

    /**
     * Matching type of remote download task for this Event
     *
     * @return DtcoRemoteDownloadTaskType
     */
    DtcoRemoteDownloadTaskType getType();
}
