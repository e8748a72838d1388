/*
 * Command with no fields of its own whose root START_REMOTE_MAINTENANCE_COMMAND orders its words
 * differently from the class name; visit dispatches it to its own overload.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root(name = "START_REMOTE_MAINTENANCE_COMMAND", strict = false)
public class RemoteMaintenanceStartMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = 6322196750506215098L;

    @Override
    public void visit(final IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
