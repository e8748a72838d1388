package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload;

import de.obvitix.mobile.android.base.util.download.SimpleDownloadableAttachment;

import java.io.File;

/**
 * Combines the file download request received from the TruckBox with the download of the requested file.
 */
public class TruckBoxFileDownloadContext {

    /**
     * Tracks the download of the requested file
     */
    public SimpleDownloadableAttachment fileDownload;

    /**
     * The download request sent from the TruckBox
     */
    public TruckBoxFileDownloadRequestMessage truckBoxFileDownloadRequestMessage;

    public TruckBoxFileDownloadContext(TruckBoxFileDownloadRequestMessage truckBoxFileDownloadRequestMessage,
            SimpleDownloadableAttachment fileDownload) {
        this.truckBoxFileDownloadRequestMessage = truckBoxFileDownloadRequestMessage;
        this.fileDownload = fileDownload;
    }

    /**
     * Leaves both fields null, so getFile fails until fileDownload is assigned.
     */
    public TruckBoxFileDownloadContext() {
    }

    /**
     * Gets the local file of the download
     *
     * @return the file at the local path of the download
     */
    public File getFile() {
        // Throws NullPointerException when fileDownload is null; the File only names the local
        // path and does not check that it exists.
        return new File(this.fileDownload.getLocalPath());
    }

}
