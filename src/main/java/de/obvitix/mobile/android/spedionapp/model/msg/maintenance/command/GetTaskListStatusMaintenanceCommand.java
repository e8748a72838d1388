/*
 * Parameterless command parsed from TASK_LIST_STATUS_COMMAND, dispatched to its own visitor
 * overload.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root( name="TASK_LIST_STATUS_COMMAND", strict=false )
public class GetTaskListStatusMaintenanceCommand extends AbstractMaintenanceCommand {
	
	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

}
