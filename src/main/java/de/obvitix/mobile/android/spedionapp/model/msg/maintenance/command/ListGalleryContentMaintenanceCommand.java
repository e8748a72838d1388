/*
 * Command with no fields of its own, bound to the LIST_GALLERY_CONTENT root; child elements are
 * ignored under strict = false, and visit dispatches it to its overload.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root(name = "LIST_GALLERY_CONTENT", strict = false)
public class ListGalleryContentMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = -3907785718790845622L;

    @Override
    public void visit(final IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }

}
