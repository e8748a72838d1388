/*
 * Holds a command name plus an optional boolean state and optional string extra, and resolves that
 * name against KnoxCommandLists.MAINTENANCE_COMMANDS by exact match, handing the first matching
 * entry its values before returning it.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandLists;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import org.simpleframework.xml.Element;

public class KnoxMaintenanceCommand extends AbstractMaintenanceCommand {
    private static final long serialVersionUID = -5895027254484835871L;

    /**
     * Compared with String.equals against each entry's getMaintenanceCommandName(), so case and
     * spacing must match exactly; a null name matches nothing.
     */
    @Element(name = "Command", required = true)
    public String commandName;
    @Element(name = "State", required = false)
    public Boolean state;
    @Element(name = "CommandExtra", required = false)
    public String stringExtra;

    public KnoxMaintenanceCommand() {
        // NO-OP
    }

    public KnoxMaintenanceCommand(final String commandName, final Boolean state, final String stringExtra) {
        this.commandName = commandName;
        this.state = state;
        this.stringExtra = stringExtra;
    }

    /**
     * Returns the list's own entry rather than a new object, so each call injects into that shared
     * instance again; for a name absent from the list the loop ends and null comes back.
     */
    public IKnoxMaintenanceCommand buildKnoxCommand(final IBundlePublisher bundlePublisher) {
        for (final IKnoxMaintenanceCommand cmd : KnoxCommandLists.MAINTENANCE_COMMANDS) {
            if (cmd.getMaintenanceCommandName().equals(this.commandName)) {
                try {
                    cmd.injectValuesFromMaintenanceCommand(this, bundlePublisher);
                } catch (final Exception ex) {
                    LogEx.e("Failed to injectValuesFromMaintenanceCommand at command " + this.commandName, ex);
                    KnoxLogFileWriter.writeLogFile("Failed to injectValuesFromMaintenanceCommand at command " + this.commandName);
                    // Reported as null just like a failed lookup, so callers cannot tell the two
                    // cases apart.
                    return null;
                }
                return cmd;
            }
        }
        return null;
    }

    @Override
    public void visit(final IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
