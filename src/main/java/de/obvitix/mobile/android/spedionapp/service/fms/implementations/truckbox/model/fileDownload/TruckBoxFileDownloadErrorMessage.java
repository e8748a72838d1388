package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxDataType;

import k2.a_2;
import k2.c_2;

/**
 * Informs the TruckBox that an error happened during file download.
 */
public class TruckBoxFileDownloadErrorMessage extends AbstractTruckBoxFileDownloadMessage {

    /**
     * Error message
     */
    @a_2 @c_2("msg")
    public String msg;

    public TruckBoxFileDownloadErrorMessage() {
        this.datatype = TruckBoxDataType.FILE_DOWNLOAD_ERROR;
    }

    /**
     * Calls this() first so the datatype is set before the session and text are filled in.
     */
    public TruckBoxFileDownloadErrorMessage(int session, String errormsg) {
        this();
        this.session = session;
        this.msg = errormsg;
    }

}
