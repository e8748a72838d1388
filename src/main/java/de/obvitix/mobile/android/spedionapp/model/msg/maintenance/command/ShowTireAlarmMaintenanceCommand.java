/*
 * Binds TIRE_ALARM_COMMAND XML to a payload-free command dispatched through the visitor's overload
 * for this type.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root(name = "TIRE_ALARM_COMMAND", strict = false)
public class ShowTireAlarmMaintenanceCommand extends AbstractMaintenanceCommand {

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
