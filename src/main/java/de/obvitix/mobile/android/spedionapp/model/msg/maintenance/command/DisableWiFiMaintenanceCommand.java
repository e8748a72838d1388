/*
 * Parameterless command parsed from WIFI_DISABLE; visit dispatches to the visitor overload for
 * this class.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root( name="WIFI_DISABLE", strict=false )
public class DisableWiFiMaintenanceCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = 4813265152503235215L;

	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

}
