/*
 * Parameterless command parsed from GET_DEVICEINFOS; visit passes this so the visitor overload for
 * this class is chosen.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root( name="GET_DEVICEINFOS", strict = false )
public class GetDeviceInfosMaintenanceCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = -6578182267616595109L;

	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

}
