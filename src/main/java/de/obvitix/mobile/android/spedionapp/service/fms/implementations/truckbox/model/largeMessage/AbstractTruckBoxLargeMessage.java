package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.largeMessage;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.AbstractTruckBoxMsg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base of the messages of a large message transfer.
 */
public abstract class AbstractTruckBoxLargeMessage extends AbstractTruckBoxMsg {

    /**
     * Session ID of the large message transfer.
     */
    @Expose @SerializedName("session")
    public int session;

    /**
     * Every large message carries session so replies and errors can be tied to one transfer;
     * subclasses dispatch by type here.
     */
    public abstract void visit(ITruckBoxLargeMessageVisitor iTruckBoxLargeMessageVisitor);
}
