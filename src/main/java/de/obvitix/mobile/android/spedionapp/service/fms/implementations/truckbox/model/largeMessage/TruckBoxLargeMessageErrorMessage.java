/*
 * Error report for a large message session, serialized with the session ID and an error text under
 * msg, and dispatchable through ITruckBoxLargeMessageVisitor.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.largeMessage;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxDataType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reports an error in a large message session, identified by its session ID.
 */
public class TruckBoxLargeMessageErrorMessage extends AbstractTruckBoxLargeMessage {

    @Expose @SerializedName("msg")
    public String errorMessage;

    public TruckBoxLargeMessageErrorMessage() {
        datatype = TruckBoxDataType.MSG_UPLOAD_ERROR;
    }


    @Override
    public void visit(ITruckBoxLargeMessageVisitor iTruckBoxLargeMessageVisitor) {
        iTruckBoxLargeMessageVisitor.visit(this);
    }

    public TruckBoxLargeMessageErrorMessage(String msg, int session) {
        // Delegates to the no-argument constructor so the MSG_UPLOAD_ERROR datatype is set before
        // the session and text are assigned.
        this();
        this.session = session;
        this.errorMessage = msg;
    }
}
