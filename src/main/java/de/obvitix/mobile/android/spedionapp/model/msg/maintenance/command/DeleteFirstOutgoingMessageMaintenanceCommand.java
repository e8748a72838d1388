/*
 * Parameterless command parsed from DELETE_FIRST_OUTGOING_MSG; visit passes this so the visitor
 * overload for this class is chosen.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root( name="DELETE_FIRST_OUTGOING_MSG", strict = false )
public class DeleteFirstOutgoingMessageMaintenanceCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = -6578182267616595109L;

	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

}
