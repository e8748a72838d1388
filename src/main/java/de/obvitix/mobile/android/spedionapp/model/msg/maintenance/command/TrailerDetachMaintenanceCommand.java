/*
 * Binds TRAILER_DETACH_COMMAND XML to a command holding one trailer id, dispatched through the
 * visitor's matching overload.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TRAILER_DETACH_COMMAND", strict = false)
public class TrailerDetachMaintenanceCommand extends AbstractMaintenanceCommand {

    /**
     * Read from the TrailerId element; it is required, so a message without it fails to
     * deserialize.
     */
    @Element(name = "TrailerId", required = true)
    public int trailerOrLoadCarrierId;

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
