/*
 * Parameterless command parsed from DELETE_ALL_TOURS; visit passes this so the matching visitor
 * overload for this class runs.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root( name="DELETE_ALL_TOURS", strict = false )
public class DeleteAllToursMaintenanceCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = -6578182267616595109L;

	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}
}
