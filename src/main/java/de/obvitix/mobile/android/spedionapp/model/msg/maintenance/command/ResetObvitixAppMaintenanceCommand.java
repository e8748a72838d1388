package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

/**
 * Bound to RESET_OBVITIX_APP; strict = false ignores unknown content instead of rejecting the
 * message.
 */
@Root(name = "RESET_OBVITIX_APP", strict = false)
public class ResetObvitixAppMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = 4164697205231635655L;

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
