/*
 * Base of authentication messages; each subclass's visit calls the ITruckBoxAuthMessageVisitor
 * overload matching its own concrete type.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.auth;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.AbstractTruckBoxMsg;

public abstract class AbstractTruckBoxAuthMessage extends AbstractTruckBoxMsg {

    public abstract void visit(ITruckBoxAuthMessageVisitor visitor);
}
