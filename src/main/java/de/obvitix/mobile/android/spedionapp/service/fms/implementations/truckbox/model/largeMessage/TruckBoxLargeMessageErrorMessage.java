package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.largeMessage;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxDataType;

import k2.a_2;
import k2.c_2;

/**
 * Reports an error in a large message session, identified by its session ID.
 */
public class TruckBoxLargeMessageErrorMessage extends AbstractTruckBoxLargeMessage {

    @a_2 @c_2("msg")
    public String errorMessage;

    public TruckBoxLargeMessageErrorMessage() {
        datatype = TruckBoxDataType.MSG_UPLOAD_ERROR;
    }


    @Override
    public void visit(ITruckBoxLargeMessageVisitor iTruckBoxLargeMessageVisitor) {
        iTruckBoxLargeMessageVisitor.visit(this);
    }

    /**
     * Argument order is message, then session, the reverse of the file download error; this() sets
     * the datatype first.
     */
    public TruckBoxLargeMessageErrorMessage(String msg, int session) {
        this();
        this.session = session;
        this.errorMessage = msg;
    }
}
