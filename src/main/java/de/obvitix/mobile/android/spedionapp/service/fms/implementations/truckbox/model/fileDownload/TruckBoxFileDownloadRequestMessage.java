package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * File download request sent by the TruckBox
 */
public class TruckBoxFileDownloadRequestMessage extends AbstractTruckBoxFileDownloadIncomingMessage {

    /**
     * URL of the file location
     */
    @Expose @SerializedName("url")
    public String url;

    /**
     * Username used for the download
     */
    @Expose @SerializedName("user")
    public String user;

    /**
     * Password used for the download
     */
    @Expose @SerializedName("pass")
    public String password;

    /**
     * Size of the blocks which should be requested from the local device
     */
    @Expose @SerializedName("block-size")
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
