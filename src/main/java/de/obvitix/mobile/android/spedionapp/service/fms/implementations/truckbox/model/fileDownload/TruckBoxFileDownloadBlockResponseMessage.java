package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxDataType;

import k2.a_2;
import k2.c_2;

/**
 * Message holding the block requested by a TruckBoxFileDownloadBlockRequestMessage
 */
public class TruckBoxFileDownloadBlockResponseMessage extends AbstractTruckBoxFileDownloadMessage {

    /**
     * The number of the block sent by the local device
     */
    @a_2 @c_2("block-id")
    public int blockId;

    /**
     * The data of the current block, encoded in binary form
     */
    @a_2 @c_2("data")
    public byte[] data;

    /**
     * Only the datatype is set; session, blockId and data remain 0 and null until the caller sets
     * them.
     */
    public TruckBoxFileDownloadBlockResponseMessage() {
        datatype = TruckBoxDataType.FILE_DOWNLOAD_BLOCK_RESPONSE;
    }
}
