/*
 * Maps the GET_PREFERENCES XML element, with an optional list of preference entries, to a command
 * that hands itself to a maintenance visitor.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.preference;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.AbstractMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.IMaintenanceCommandVisitor;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "GET_PREFERENCES", strict = false)
public class GetAllPreferencesMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = -6578182267616595109L;
    /**
     * Inline means each entry element sits directly inside GET_PREFERENCES with no wrapper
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
