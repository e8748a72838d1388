/*
 * Handler for the four large message transfer types; each message's visit passes itself, so Java
 * overload resolution picks the matching method here.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.largeMessage;

public interface ITruckBoxLargeMessageVisitor {

    void visit(TruckBoxLargeMessageUploadRequestMessage truckBoxLargeMessageUploadRequestMessage);

    void visit(TruckBoxLargeMessageBlockRequestMessage truckBoxLargeMessageUploadBlockRequestMessage);

    void visit(TruckBoxLargeMessageBlockAckMessage truckBoxLargeMessageBlockAckMessage);

    void visit(TruckBoxLargeMessageErrorMessage truckBoxLargeMessageErrorMessage);

}
