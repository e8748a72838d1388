package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.auth;

import k2.a_2;
import k2.c_2;

/**
 * Authentication message finalizing the authentication process from the server
 * side. It contains the proof of the TruckBox.
 */
public class TruckBoxAuthServerFinalMessage extends AbstractTruckBoxAuthMessage {

    /**
     * The server proof.
     */
    @a_2 @c_2("proof")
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
