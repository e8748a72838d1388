package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload;

import k2.a_2;
import k2.c_2;

/**
 * File download request sent by the TruckBox
 */
public class TruckBoxFileDownloadRequestMessage extends AbstractTruckBoxFileDownloadIncomingMessage {

    /**
     * URL of the file location
     */
    @a_2 @c_2("url")
    public String url;

    /**
     * Username used for the download
     */
    @a_2 @c_2("user")
    public String user;

    /**
     * Password used for the download
     */
    @a_2 @c_2("pass")
    public String password;

    /**
     * Size of the blocks which should be requested from the local device
     */
    @a_2 @c_2("block-size")
    public int blockSize;

    /**
     * Dispatches to the request overload; user and password are kept as received, next to the url
     * they belong to.
     */
    @Override
    public void visit(ITruckBoxFileDownloadMessageVistor iTruckBoxFileDownloadMessageVistor) {
        iTruckBoxFileDownloadMessageVistor.visit(this);
    }
}
