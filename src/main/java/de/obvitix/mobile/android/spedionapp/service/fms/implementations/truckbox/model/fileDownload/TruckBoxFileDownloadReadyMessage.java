package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxDataType;

import k2.a_2;
import k2.c_2;

/**
 * Informs the TruckBox that the requested file is ready for download
 */
public class TruckBoxFileDownloadReadyMessage extends AbstractTruckBoxFileDownloadMessage {

    /**
     * The hash of the data
     */
    @a_2 @c_2("hash")
    public String hash;

    /**
     * The size of the file to be downloaded
     */
    @a_2 @c_2("size")
    public long size;

    /**
     * Sets only the datatype; hash, size and session keep their defaults until the caller sets
     * them. Size is a long here.
     */
    public TruckBoxFileDownloadReadyMessage() {
        datatype = TruckBoxDataType.FILE_DOWNLOAD_READY;
    }

}
