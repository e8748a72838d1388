/*
 * Reports a finished driver-card data download for one slot and maps that slot to the matching
 * remote download task type through getType.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.events;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload.DtcoRemoteDownloadTaskType;
import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDriverSlot;

/**
 * DTCO DriverData remote download successfully finished event
 */
public class RemoteDownloadDriverDataOkDtcoStateEvent implements IDriverCardDtcoStateEvent, IDtcoStateOkEvent {

    private DtcoDriverSlot slot;

    public RemoteDownloadDriverDataOkDtcoStateEvent(DtcoDriverSlot slot) {

        this.slot = slot;
    }

    @Override
    public DtcoRemoteDownloadTaskType getType() {

        // Only Driver1 maps to the first driver's task. Any other slot value, including null,
        // yields DownloadDriver2CardData.
        if (this.getSlot() == DtcoDriverSlot.Driver1) {
            return DtcoRemoteDownloadTaskType.DownloadDriver1CardData;
        } else {
            return DtcoRemoteDownloadTaskType.DownloadDriver2CardData;
        }
    }

    @Override
    public DtcoDriverSlot getSlot() {

        return slot;
    }

    public void setSlot(DtcoDriverSlot slot) {

        this.slot = slot;
    }
}
