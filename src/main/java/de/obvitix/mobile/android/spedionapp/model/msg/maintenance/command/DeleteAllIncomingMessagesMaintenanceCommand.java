/*
 * Parameterless command parsed from DELETE_ALL_INCOMING_MSGS; visit passes this so the visitor
 * overload for this class is chosen.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root( name="DELETE_ALL_INCOMING_MSGS", strict = false )
public class DeleteAllIncomingMessagesMaintenanceCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = -6578182267616595109L;

	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

}
