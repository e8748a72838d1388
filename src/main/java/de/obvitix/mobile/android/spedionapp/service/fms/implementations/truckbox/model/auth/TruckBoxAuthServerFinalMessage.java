package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Authentication message finalizing the authentication process from the server
 * side. It contains the proof of the TruckBox.
 */
public class TruckBoxAuthServerFinalMessage extends AbstractTruckBoxAuthMessage {

    /**
     * The server proof.
     */
    @Expose @SerializedName("proof")
    public String proof;

    /**
     * Dispatches to the server final overload; unlike the client messages, no constructor sets
     * datatype here.
     */
    @Override
    public void visit(ITruckBoxAuthMessageVisitor truckBoxAuthMessageVisitor) {
        truckBoxAuthMessageVisitor.visit(this);
    }
}
