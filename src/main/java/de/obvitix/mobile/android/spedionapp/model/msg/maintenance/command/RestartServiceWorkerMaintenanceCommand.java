/*
 * Binds RESTART_SERVICE_WORKER XML to a command carrying a worker name, dispatched through the
 * visitor's overload for this type.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RESTART_SERVICE_WORKER", strict = false)
public class RestartServiceWorkerMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = -3180885087814008780L;

    /**
     * Required, so a message without a ServiceWorkerName element fails to deserialize.
     */
    @Element(name = "ServiceWorkerName", required = true)
    public String serviceWorkerName;

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
