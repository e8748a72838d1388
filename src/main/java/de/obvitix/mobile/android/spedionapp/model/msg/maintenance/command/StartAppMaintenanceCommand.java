/*
 * Binds START_APP_COMMAND XML to a command that may name a package, dispatched through the
 * visitor's overload for this type.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "START_APP_COMMAND", strict = false)
public class StartAppMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = 1274875137705920872L;

    /**
     * Optional attribute; it stays null when the message omits it.
     */
    @Attribute(name = "packageName", required = false)
    public String packageName;

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
