/*
 * Binds WRITE_FILE_ON_SD XML to a command carrying file contents and a target path, dispatched
 * through the visitor's overload for this type.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "WRITE_FILE_ON_SD", strict = false)
public class WriteFileOnSDMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = -4327699422356753584L;

    /**
     * Both this element and path are required; a message missing either one fails to deserialize.
     */
    @Element(name = "fileData", required = true)
    public String fileData;

    @Element(name = "path", required = true)
    public String path;

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
