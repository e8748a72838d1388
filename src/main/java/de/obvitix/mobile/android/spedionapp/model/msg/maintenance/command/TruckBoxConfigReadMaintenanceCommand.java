/*
 * Binds the TRUCKBOX_READ_CONFIG_COMMAND XML root to a command without payload; visit passes this
 * to the visitor's overload for this exact type.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root(name = "TRUCKBOX_READ_CONFIG_COMMAND", strict = false)
public class TruckBoxConfigReadMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = 1718076908735053466L;

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }

}
