/*
 * Reports a failed driver-card data download for one tachograph slot. The slot is given at
 * construction and can be replaced through setSlot.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.events;

import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDriverSlot;

/**
 * DTCO Failure on DriverData remote download
 */
public class RemoteDownloadDriverDataFailureDtcoStateEvent implements IDriverCardDtcoStateEvent {

    private DtcoDriverSlot slot;

    public RemoteDownloadDriverDataFailureDtcoStateEvent(DtcoDriverSlot slot) {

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
