package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.largeMessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Starts the upload of a large message from the TruckBox.<br/>
 * It gives the receiver the hash and size of the whole large message in advance.
 */
public class TruckBoxLargeMessageUploadRequestMessage extends AbstractTruckBoxLargeMessageWithData {

    @Expose @SerializedName("hash")
    public String hash;

    @Expose @SerializedName("size")
    public int size;


    /**
     * Inherits blockId and data as well as session; size is an int, unlike the long size of the
     * file download ready message.
     */
    @Override
    public void visit(ITruckBoxLargeMessageVisitor iTruckBoxLargeMessageVisitor) {
        iTruckBoxLargeMessageVisitor.visit(this);
    }
}
