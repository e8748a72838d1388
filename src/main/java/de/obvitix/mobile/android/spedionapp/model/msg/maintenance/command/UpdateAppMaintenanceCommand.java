/*
 * Binds UPDATE XML to a command with optional SOFTWARE details and two boolean switches,
 * dispatched through the visitor's overload for this type.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.deviceinfo.SoftwareDeviceInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "UPDATE", strict = false)
public class UpdateAppMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = -2090393754879549347L;

    @Element(name = "SOFTWARE", required = false)
    public SoftwareDeviceInfo software;

    /**
     * Both flag attributes take their field names, since no name is given; an absent attribute
     * keeps the initializer, false.
     */
    @Attribute(required = false)
    public boolean enableForcedUpdate = false;

    @Attribute(required = false)
    public boolean enableSilentUpdate = false;

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
