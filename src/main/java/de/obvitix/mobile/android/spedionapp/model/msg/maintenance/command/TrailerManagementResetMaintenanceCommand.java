/*
 * Binds the TRAILER_MANAGEMENT_RESET XML root to a command without payload; visit passes this to
 * the visitor's overload for this exact type.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root(name = "TRAILER_MANAGEMENT_RESET", strict = false)
public class TrailerManagementResetMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = 949008259299373403L;

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
