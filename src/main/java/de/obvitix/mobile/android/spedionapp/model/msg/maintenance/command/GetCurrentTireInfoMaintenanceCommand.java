/*
 * Parameterless command parsed from GET_CURRENT_TIRE_INFO_COMMAND, dispatched to its own visitor
 * overload.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root( name="GET_CURRENT_TIRE_INFO_COMMAND", strict=false )
public class GetCurrentTireInfoMaintenanceCommand extends AbstractMaintenanceCommand {
	
	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

}
