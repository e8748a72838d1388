package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.largeMessage;

import k2.a_2;
import k2.c_2;

/**
 * Starts the upload of a large message from the TruckBox.<br/>
 * It gives the receiver the hash and size of the whole large message in advance.
 */
public class TruckBoxLargeMessageUploadRequestMessage extends AbstractTruckBoxLargeMessageWithData {

    @a_2 @c_2("hash")
    public String hash;

    @a_2 @c_2("size")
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
