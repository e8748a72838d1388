/*
 * Binds the RESET_UPDATE_DOWNLOADER XML root to a command without payload; visit passes this to
 * the visitor's overload for this exact type.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root(name = "RESET_UPDATE_DOWNLOADER", strict = false)
public class ResetUpdateDownloaderMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = 3892307744212912959L;

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
