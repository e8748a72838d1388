package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.largeMessage;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxDataType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Acknowledges a received block of a large message session by answering with the session ID and the block ID.
 */
public class TruckBoxLargeMessageBlockAckMessage extends AbstractTruckBoxLargeMessage {

    /**
     * The received block ID
     */
    @Expose @SerializedName("block-id")
    public int blockId;

    public TruckBoxLargeMessageBlockAckMessage() {
        datatype = TruckBoxDataType.MSG_UPLOAD_BLOCK_ACK;
    }


    @Override
    public void visit(ITruckBoxLargeMessageVisitor iTruckBoxLargeMessageVisitor) {
        iTruckBoxLargeMessageVisitor.visit(this);
    }

    /**
     * Argument order is blockId, then session; both are ints, so swapped arguments still compile.
     * this() sets the datatype first.
     */
    public TruckBoxLargeMessageBlockAckMessage(int blockId, int session) {
        this();
        this.blockId = blockId;
        this.session = session;
    }
}
