/*
 * Parameterless command mapped from a BLUETOOTH_RESET element; strict=false makes the parser
 * ignore any XML content that has no matching field.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root( name="BLUETOOTH_RESET", strict=false )
public class BluetoothResetMaintenanceCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = 3697642644705459796L;
	public BluetoothResetMaintenanceCommand() {}
	
	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		// Passing this with its static type picks the visitor overload for this command class.
		visitor.visit( this );
	}


}
