/*
 * Command bound to the LOG_OUT_BY_OTHER_USER root that carries a vehicle, a new driver and a
 * log-on time, and dispatches itself to its own visitor overload.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LOG_OUT_BY_OTHER_USER", strict = false)
public class LogOutByOtherUserMaintenanceCommand extends AbstractMaintenanceCommand {
    private static final long serialVersionUID = 4164697205231635655L;

    /**
     * All three elements are optional, so each field stays null when its element is absent from
     * the XML.
     */
    @Element(name = "Vehicle", required = false)
    public Vehicle vehicle;

    @Element(name = "NewDriver", required = false)
    public Driver newDriver;

    @Element(name = "LogOnTime", required = false)
    public String logOnTime;

    @Override
    public void visit(final IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
