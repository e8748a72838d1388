/*
 * Maps the REMOTE_DOWNLOAD_CLEAR_TASK_LIST_AND_RELOAD_PERIODIC_TASKS XML element to a command that
 * declares no data of its own and hands itself to a visitor.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.AbstractMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.IMaintenanceCommandVisitor;

import org.simpleframework.xml.Root;

@Root(name = "REMOTE_DOWNLOAD_CLEAR_TASK_LIST_AND_RELOAD_PERIODIC_TASKS", strict = false)
public class DtcoRemoteDownloadClearTaskListAndReloadPeriodicTasksCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = -368453520281854937L;

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        // Passing this with its static type picks the visitor overload written for this exact
        // command.
        visitor.visit(this);
    }
}
