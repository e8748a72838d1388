/*
 * Maps the RESET_PREFERENCES XML element to a command that declares no data of its own and hands
 * itself to a maintenance visitor.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.preference;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.AbstractMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.IMaintenanceCommandVisitor;

import org.simpleframework.xml.Root;

@Root(name = "RESET_PREFERENCES", strict = false)
public class ResetPreferenceMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = -6571105094780535387L;

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        // Passing this with its static type picks the visitor overload written for this exact
        // command.
        visitor.visit(this);
    }
}
