/*
 * Parameterless command parsed from GET_DRIVE_AND_REST_TIMES_LOG; visit passes this so the visitor
 * overload for this class runs.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root( name="GET_DRIVE_AND_REST_TIMES_LOG", strict=false )
public class GetDriveAndResetTimesLogCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = 3892307744212912959L;

	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

}
