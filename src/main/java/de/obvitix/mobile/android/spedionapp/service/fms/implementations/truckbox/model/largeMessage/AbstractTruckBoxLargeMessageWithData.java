package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.largeMessage;

import k2.a_2;
import k2.c_2;

/**
 * Adds block-id and data to the messages that deliver a block of the transfer.
 */
public abstract class AbstractTruckBoxLargeMessageWithData extends AbstractTruckBoxLargeMessage {

    /**
     * The ID of the current block
     */
    @a_2 @c_2("block-id")
    public int blockId;

    /**
     * The data of the current block, encoded in binary form
     */
    @a_2 @c_2("data")
    public byte[] data;

}
