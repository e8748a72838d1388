/*
 * Handler for the three authentication messages; a message's visit call selects one of these
 * overloads by its concrete class.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.auth;

public interface ITruckBoxAuthMessageVisitor {

    void visit(TruckBoxAuthServerFinalMessage truckboxAuthServerFinalMessage);

    void visit(TruckBoxAuthError truckboxAuthError);

    void visit(TruckBoxAuthServerFirstMessage truckBoxAuthServerFirstMessage);
}
