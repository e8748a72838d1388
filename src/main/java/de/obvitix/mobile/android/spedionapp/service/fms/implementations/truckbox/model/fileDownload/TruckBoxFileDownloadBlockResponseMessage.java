package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxDataType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Message holding the block requested by a TruckBoxFileDownloadBlockRequestMessage
 */
public class TruckBoxFileDownloadBlockResponseMessage extends AbstractTruckBoxFileDownloadMessage {

    /**
     * The number of the block sent by the local device
     */
    @Expose @SerializedName("block-id")
    public int blockId;

    /**
     * The data of the current block, encoded in binary form
     */
    @Expose @SerializedName("data")
    public byte[] data;

    /**
     * Only the datatype is set; session, blockId and data remain 0 and null until the caller sets
     * them.
     */
    public TruckBoxFileDownloadBlockResponseMessage() {
        datatype = TruckBoxDataType.FILE_DOWNLOAD_BLOCK_RESPONSE;
    }
}
