/*
 * Command with no fields of its own, bound to the NAVI_WRAPPER_LOGFILE_REQUEST_MAINTENANCE_COMMAND
 * root; unknown child elements are skipped under strict = false and visit routes it to its own
 * overload.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root(name = "NAVI_WRAPPER_LOGFILE_REQUEST_MAINTENANCE_COMMAND", strict = false)
public class NaviWrapperLogfileRequestMaintenanceCommand extends AbstractMaintenanceCommand {
    private static final long serialVersionUID = -4327699422356753123L;

    @Override
    public void visit(final IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }

}
