/*
 * Parameterless command parsed from TRAILER_ATTACH_BLE_STATUS_COMMAND, dispatched to the visitor
 * overload for this class.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root( name="TRAILER_ATTACH_BLE_STATUS_COMMAND", strict=false )
public class GetTrailerAttachViaBLEStatusMaintenanceCommand extends AbstractMaintenanceCommand {
	
	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

}
