package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.AbstractTruckBoxMsg;

import k2.a_2;
import k2.c_2;

/**
 * Base of the file download messages.
 */
public abstract class AbstractTruckBoxFileDownloadMessage extends AbstractTruckBoxMsg {

    /**
     * Session ID of the file download
     */
    @a_2 @c_2("session")
    public int session;

}
