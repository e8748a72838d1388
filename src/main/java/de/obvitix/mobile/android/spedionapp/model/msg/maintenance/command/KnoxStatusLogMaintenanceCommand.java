/*
 * Command with no fields of its own, read from a KNOX_STATUS_LOG_COMMAND root element; strict =
 * false lets unexpected child elements pass without failing the parse.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root(name = "KNOX_STATUS_LOG_COMMAND", strict = false)
public class KnoxStatusLogMaintenanceCommand extends AbstractMaintenanceCommand {
    private static final long serialVersionUID = -6357809942095420280L;

    @Override
    public void visit(final IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
