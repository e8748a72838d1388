/*
 * Command with no fields of its own, bound to the LOG_OUT_USER root; visit passes it to the
 * visitor overload that takes this exact type.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root(name = "LOG_OUT_USER", strict = false)
public class LogOutUserMaintenanceCommand extends AbstractMaintenanceCommand {
    private static final long serialVersionUID = 4164697205231635655L;

    @Override
    public void visit(final IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
