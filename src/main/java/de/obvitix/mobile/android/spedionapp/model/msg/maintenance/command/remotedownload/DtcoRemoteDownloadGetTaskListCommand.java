/*
 * Maps the REMOTE_DOWNLOAD_GET_TASK_LIST XML element to a command that declares no data of its own
 * and hands itself to a maintenance visitor.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.AbstractMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.IMaintenanceCommandVisitor;

import org.simpleframework.xml.Root;

@Root(name = "REMOTE_DOWNLOAD_GET_TASK_LIST", strict = false)
public class DtcoRemoteDownloadGetTaskListCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = 3992397861622943183L;

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        // Passing this with its static type picks the visitor overload for this command.
        visitor.visit(this);
    }
}
