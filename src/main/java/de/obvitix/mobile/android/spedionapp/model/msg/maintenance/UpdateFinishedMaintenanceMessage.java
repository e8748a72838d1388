/*
 * Builds a maintenance message whose only command is the given update command, written as an
 * UPDATE element, so getSingleCommand returns exactly that command.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.UpdateAppMaintenanceCommand;

public class UpdateFinishedMaintenanceMessage extends MaintenanceMessage {

	private static final long serialVersionUID = 224681264702270751L;
	
	
	public UpdateFinishedMaintenanceMessage(final UpdateAppMaintenanceCommand updateCommand) {
		super();
		
		addCommand(updateCommand);
	}

}
