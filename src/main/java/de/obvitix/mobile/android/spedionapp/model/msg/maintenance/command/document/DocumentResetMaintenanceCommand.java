/*
 * Maps the DOCUMENT_RESET XML element to a command that declares no data of its own and hands
 * itself to a maintenance visitor.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.document;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.AbstractMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.IMaintenanceCommandVisitor;

import org.simpleframework.xml.Root;

@Root(name = "DOCUMENT_RESET", strict = false)
public class DocumentResetMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = 6673134010395820690L;

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        // Passing this with its static type picks the visitor overload written for this exact
        // command.
        visitor.visit(this);
    }
}
