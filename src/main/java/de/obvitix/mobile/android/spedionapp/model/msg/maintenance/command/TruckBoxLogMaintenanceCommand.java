/*
 * Binds the TRUCKBOX_LOG_COMMAND XML root to a command without payload; visit passes this to the
 * visitor's overload for this exact type.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root(name = "TRUCKBOX_LOG_COMMAND", strict = false)
public class TruckBoxLogMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = -8977976051196347930L;

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
