package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.AbstractTruckBoxMsg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base of the file download messages.
 */
public abstract class AbstractTruckBoxFileDownloadMessage extends AbstractTruckBoxMsg {

    /**
     * Session ID of the file download
     */
    @Expose @SerializedName("session")
    public int session;

}
