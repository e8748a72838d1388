/*
 * Parameterless command parsed from GET_APP_INFOS_REQUEST; visit passes this so the visitor
 * overload for this class runs.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root( name="GET_APP_INFOS_REQUEST", strict=false )
public class GetAppInfosMaintenanceCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = 2020411880331149238L;

	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

}
