/*
 * Binds the TRUCKBOX_REBOOT_COMMAND XML root to a command without payload; visit passes this to
 * the visitor's overload for this exact type.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root(name = "TRUCKBOX_REBOOT_COMMAND", strict = false)
public class TruckBoxRebootMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = -4548276251201665570L;

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
