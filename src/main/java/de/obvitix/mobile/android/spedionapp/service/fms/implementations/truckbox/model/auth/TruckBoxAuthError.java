package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.auth;

import k2.a_2;
import k2.c_2;

/**
 * Gives sign that an error happend on the authentication.
 */
public class TruckBoxAuthError extends AbstractTruckBoxAuthMessage {

    @a_2 @c_2("msg")
    public String msg;

    /**
     * Calls the error overload of the visitor, so handlers need no instanceof checks.
     */
    @Override
    public void visit(ITruckBoxAuthMessageVisitor truckBoxAuthMessageVisitor) {
        truckBoxAuthMessageVisitor.visit(this);
    }
}
