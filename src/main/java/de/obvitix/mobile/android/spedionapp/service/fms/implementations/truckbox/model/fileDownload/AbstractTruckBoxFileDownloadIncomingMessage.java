/*
 * Base of the file download messages that can be dispatched to an
 * ITruckBoxFileDownloadMessageVistor.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload;

public abstract class AbstractTruckBoxFileDownloadIncomingMessage extends AbstractTruckBoxFileDownloadMessage {

    public abstract void visit(ITruckBoxFileDownloadMessageVistor visitor);
}
