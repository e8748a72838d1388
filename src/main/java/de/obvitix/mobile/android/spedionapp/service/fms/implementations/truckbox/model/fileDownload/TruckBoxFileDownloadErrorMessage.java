/*
 * Error report for a file download session, serialized with the session ID and an error text under
 * msg.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxDataType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Informs the TruckBox that an error happened during file download.
 */
public class TruckBoxFileDownloadErrorMessage extends AbstractTruckBoxFileDownloadMessage {

    /**
     * Error message
     */
    @Expose @SerializedName("msg")
    public String msg;

    public TruckBoxFileDownloadErrorMessage() {
        this.datatype = TruckBoxDataType.FILE_DOWNLOAD_ERROR;
    }

    public TruckBoxFileDownloadErrorMessage(int session, String errormsg) {
        // Runs the no-argument constructor first so the FILE_DOWNLOAD_ERROR datatype is set, then
        // fills in the session and text.
        this();
        this.session = session;
        this.msg = errormsg;
    }

}
