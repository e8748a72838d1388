/*
 * Command bound to the NAVIGATION_MAINTENANCE_COMMAND root that carries a single command string
 * for the visitor.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "NAVIGATION_MAINTENANCE_COMMAND", strict = false)
public class NavigationMaintenanceCommand extends AbstractMaintenanceCommand {
    private static final long serialVersionUID = -4327699422356753123L;

    /**
     * Required, so parsing fails when the element is missing; the name is lowercase command, and
     * XML element names are case-sensitive.
     */
    @Element(name = "command", required = true)
    public String command;

    @Override
    public void visit(final IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
