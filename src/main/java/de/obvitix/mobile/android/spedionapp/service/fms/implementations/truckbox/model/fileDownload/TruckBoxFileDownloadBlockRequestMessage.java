package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Requests a block of the file download
 */
public class TruckBoxFileDownloadBlockRequestMessage extends AbstractTruckBoxFileDownloadIncomingMessage {

    /**
     * The ID of the requested block
     */
    @Expose @SerializedName("block-id")
    public int blockId;

    /**
     * Dispatches to the block request overload; blockId names the block wanted in reply.
     */
    @Override
    public void visit(ITruckBoxFileDownloadMessageVistor iTruckBoxFileDownloadMessageVistor) {
        iTruckBoxFileDownloadMessageVistor.visit(this);
    }
}
