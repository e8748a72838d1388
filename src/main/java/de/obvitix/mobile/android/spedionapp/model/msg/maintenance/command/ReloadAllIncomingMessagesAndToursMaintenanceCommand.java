/*
 * Command with no fields of its own, bound to the RELOAD_ALL_INCOMING_MSGS_AND_TOURS root; its
 * only behaviour is dispatching itself to the matching visitor overload.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root(name = "RELOAD_ALL_INCOMING_MSGS_AND_TOURS", strict = false)
public class ReloadAllIncomingMessagesAndToursMaintenanceCommand extends AbstractMaintenanceCommand {
    private static final long serialVersionUID = 4230589844619293762L;

    @Override
    public void visit(final IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
