/*
 * Reports that no card sits in the given slot when its download is attempted. The slot is mutable
 * through setSlot.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.events;

import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDriverSlot;

public class RemoteDownloadNoCardInSlotDtcoStateEvent implements IDriverCardDtcoStateEvent {

    private static final long serialVersionUID = 5936029419552626428L;

    private DtcoDriverSlot slot;

    public RemoteDownloadNoCardInSlotDtcoStateEvent(DtcoDriverSlot slot) {
        this.slot = slot;
    }


    @Override
    public DtcoDriverSlot getSlot() {

        return slot;
    }

    public void setSlot(DtcoDriverSlot slot) {

        this.slot = slot;
    }
}
