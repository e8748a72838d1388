/*
 * Progress of a driver-card data download, tagged with its slot. The block count lives in the base
 * progress class.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.events;

import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDriverSlot;

/**
 * DTCO DriverData remote download progress event
 */
public class RemoteDownloadDriverDataProgressDtcoStateEvent extends RemoteDownloadProgressDtcoStateEvent implements IDriverCardDtcoStateEvent {

    /**
     * Serial ID
     */
    private static final long serialVersionUID = -5608171081567634853L;

    private DtcoDriverSlot slot;

    /**
     * The count is stored through the inherited setter, because the field is private to the base
     * class.
     */
    public RemoteDownloadDriverDataProgressDtcoStateEvent(int blockCnt, DtcoDriverSlot slot) {

        this.setBlockCnt(blockCnt);

        this.setSlot(slot);
    }

    @Override
    public DtcoDriverSlot getSlot() {
        return slot;
    }

    public void setSlot(DtcoDriverSlot slot) {
        this.slot = slot;
    }
}
