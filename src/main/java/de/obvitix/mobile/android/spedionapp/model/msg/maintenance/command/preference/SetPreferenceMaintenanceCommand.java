/*
 * Maps the SET_PREFERENCES XML element and its list of key/value entries to a command that hands
 * itself to a maintenance visitor.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.preference;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.AbstractMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.IMaintenanceCommandVisitor;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "SET_PREFERENCES", strict = false)
public class SetPreferenceMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = -6571105094780535387L;
    /**
     * Inline means each entry element sits directly inside SET_PREFERENCES with no wrapper
     * element; required = false accepts a message that has no entries.
     */
    @ElementList(inline = true, required = false)
    public List<PreferenceEntry> entries = new ArrayList<>();

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        // Dispatches to the visitor overload for this concrete command type.
        visitor.visit(this);
    }
}
