/*
 * Maps the DOCUMENT_DO_DOWNLOAD XML element to a command that declares no data of its own and
 * hands itself to a maintenance visitor.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.document;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.AbstractMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.IMaintenanceCommandVisitor;

import org.simpleframework.xml.Root;

@Root(name = "DOCUMENT_DO_DOWNLOAD", strict = false)
public class DocumentDoDownloadMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = 3022602758738766111L;

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        // Passing this with its static type picks the visitor overload written for this exact
        // command.
        visitor.visit(this);
    }
}
