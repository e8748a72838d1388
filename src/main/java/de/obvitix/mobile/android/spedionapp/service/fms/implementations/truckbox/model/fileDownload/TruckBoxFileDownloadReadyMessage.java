package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxDataType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Informs the TruckBox that the requested file is ready for download
 */
public class TruckBoxFileDownloadReadyMessage extends AbstractTruckBoxFileDownloadMessage {

    /**
     * The hash of the data
     */
    @Expose @SerializedName("hash")
    public String hash;

    /**
     * The size of the file to be downloaded
     */
    @Expose @SerializedName("size")
    public long size;

    /**
     * Sets only the datatype; hash, size and session keep their defaults until the caller sets
     * them. Size is a long here.
     */
    public TruckBoxFileDownloadReadyMessage() {
        datatype = TruckBoxDataType.FILE_DOWNLOAD_READY;
    }

}
