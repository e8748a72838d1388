/*
 * Handler for the request, block request and completed messages; each message calls the overload
 * for its own class from its visit method.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.fileDownload;

public interface ITruckBoxFileDownloadMessageVistor {

    void visit(TruckBoxFileDownloadRequestMessage truckBoxFileDownloadRequestMessage);

    void visit(TruckBoxFileDownloadBlockRequestMessage truckBoxFileDownloadBlockRequestMessage);

    void visit(TruckBoxFileDownloadCompletedMessage truckBoxFileDownloadCompletedMessage);
}
