package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.largeMessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Adds block-id and data to the messages that deliver a block of the transfer.
 */
public abstract class AbstractTruckBoxLargeMessageWithData extends AbstractTruckBoxLargeMessage {

    /**
     * The ID of the current block
     */
    @Expose @SerializedName("block-id")
    public int blockId;

    /**
     * The data of the current block, encoded in binary form
     */
    @Expose @SerializedName("data")
    public byte[] data;

}
