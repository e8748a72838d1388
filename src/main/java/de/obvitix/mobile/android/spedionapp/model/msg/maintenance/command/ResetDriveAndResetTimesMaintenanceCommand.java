/*
 * Command with no fields of its own, bound to the RESET_DRIVE_AND_REST_TIMES root, which spells
 * REST where the class name says Reset; visit hands it to its overload.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root(name = "RESET_DRIVE_AND_REST_TIMES", strict = false)
public class ResetDriveAndResetTimesMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = 3892307744212912959L;

    @Override
    public void visit(final IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }

}
