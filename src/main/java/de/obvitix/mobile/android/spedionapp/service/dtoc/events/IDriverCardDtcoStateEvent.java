package de.obvitix.mobile.android.spedionapp.service.dtoc.events;

import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDriverSlot;

/**
 * IDtcoStateEvent for driver slot 1/2 related events
 */
public interface IDriverCardDtcoStateEvent extends IDtcoStateEvent {
    /**
     * Driver card slot this event refers to.
     */
    DtcoDriverSlot getSlot();
}
