/*
 * Maps the DTCO_REMOTE_DOWNLOAD_INIT XML element and its remote_download_task children to a
 * command that hands itself to a maintenance visitor.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.AbstractMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.IMaintenanceCommandVisitor;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "DTCO_REMOTE_DOWNLOAD_INIT", strict = false)
public class DtcoRemoteDownloadInitCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = -9214733045617107766L;

    /**
     * Inline means each remote_download_task element sits directly inside the command element;
     * required = false accepts a message with no tasks, and each entry can build its own task
     * object.
     */
    @ElementList(inline = true, required = false)
    public List<DtcoRemoteDownloadTaskCommandEntry> tasks = new ArrayList<>();

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        // Dispatches to the visitor overload for this concrete command type.
        visitor.visit(this);
    }

}
