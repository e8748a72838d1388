/*
 * Progress of a vehicle data download. It carries only the block count kept by the base class.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.events;

/**
 * DTCO vehicle remote download progress event
 */
public class RemoteDownloadVehicleDataProgressDtcoStateEvent extends RemoteDownloadProgressDtcoStateEvent {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 4106411637929691304L;

    public RemoteDownloadVehicleDataProgressDtcoStateEvent(int blockCnt) {

        this.setBlockCnt(blockCnt);
    }
}
