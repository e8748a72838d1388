/*
 * Marks a file download session as completed; it carries only the inherited session ID and sets no
 * datatype itself.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload;

public class TruckBoxFileDownloadCompletedMessage extends AbstractTruckBoxFileDownloadIncomingMessage {

    @Override
    public void visit(ITruckBoxFileDownloadMessageVistor iTruckBoxFileDownloadMessageVistor) {
        iTruckBoxFileDownloadMessageVistor.visit(this);
    }

}
