/*
 * Command with no fields of its own whose XML root element is named GT; visit routes it to the
 * PositionPollMaintenanceCommand overload.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root(name = "GT", strict = false)
public class PositionPollMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = 2020411880331149238L;

    @Override
    public void visit(final IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }

}
