/*
 * Large message block carrying the inherited session, block ID and data; visit routes it to the
 * matching visitor overload.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.largeMessage;

public class TruckBoxLargeMessageBlockRequestMessage extends AbstractTruckBoxLargeMessageWithData {

    @Override
    public void visit(ITruckBoxLargeMessageVisitor iTruckBoxLargeMessageVisitor) {
        iTruckBoxLargeMessageVisitor.visit(this);
    }
}
