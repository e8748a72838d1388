/*
 * Command with no fields of its own, bound to the RESET_GPS_SERVICE root; visit hands it to the
 * visitor overload for this type with no data attached.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root(name = "RESET_GPS_SERVICE", strict = false)
public class ResetGpsServiceMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = 8387482476761392259L;

    @Override
    public void visit(final IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
