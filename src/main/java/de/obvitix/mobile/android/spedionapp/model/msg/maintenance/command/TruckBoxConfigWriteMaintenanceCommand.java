/*
 * Binds TRUCKBOX_WRITE_CONFIG_COMMAND XML to a command carrying optional config text, dispatched
 * through the visitor's overload for this type.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TRUCKBOX_WRITE_CONFIG_COMMAND", strict = false)
public class TruckBoxConfigWriteMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = -5115611089579883314L;

    /**
     * Optional Config element; it stays null when the message leaves it out.
     */
    @Element(name = "Config", required = false)
    public String config;

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }

}
