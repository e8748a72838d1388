package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload;

import k2.a_2;
import k2.c_2;

/**
 * Requests a block of the file download
 */
public class TruckBoxFileDownloadBlockRequestMessage extends AbstractTruckBoxFileDownloadIncomingMessage {

    /**
     * The ID of the requested block
     */
    @a_2 @c_2("block-id")
    public int blockId;

    /**
     * Dispatches to the block request overload; blockId names the block wanted in reply.
     */
    @Override
    public void visit(ITruckBoxFileDownloadMessageVistor iTruckBoxFileDownloadMessageVistor) {
        iTruckBoxFileDownloadMessageVistor.visit(this);
    }
}
