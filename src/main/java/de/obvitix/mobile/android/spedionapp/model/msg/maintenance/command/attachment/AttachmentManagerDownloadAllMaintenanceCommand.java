/*
 * Binds ATTACHMENT_DOWNLOAD_ALL XML to a payload-free command; it sits in a subpackage, so the
 * base class and visitor interface are imported, and visit passes this to the visitor's overload
 * for this type.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.attachment;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.AbstractMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.IMaintenanceCommandVisitor;

import org.simpleframework.xml.Root;

@Root(name = "ATTACHMENT_DOWNLOAD_ALL", strict = false)
public class AttachmentManagerDownloadAllMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = 5416616166847488747L;

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
