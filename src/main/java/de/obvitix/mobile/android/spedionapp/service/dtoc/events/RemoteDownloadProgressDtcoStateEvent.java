package de.obvitix.mobile.android.spedionapp.service.dtoc.events;

/**
 * Base class for DTCO remote download progress related events
 */
public class RemoteDownloadProgressDtcoStateEvent implements IDtcoStateEvent {

    /**
     * Stays 0 until set. No range check is applied to the block count.
     */
    private int blockCnt;

    public int getBlockCnt() {

        return blockCnt;
    }

    public void setBlockCnt(int blockCnt) {

        this.blockCnt = blockCnt;
    }
}
