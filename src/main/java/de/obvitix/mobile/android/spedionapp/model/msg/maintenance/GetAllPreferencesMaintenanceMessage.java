/*
 * A maintenance message wrapping a GetAllPreferencesMaintenanceCommand. Unlike
 * DeviceInfoMaintenanceMessage, the constructor passes the argument to addCommand without a null
 * check.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.preference.GetAllPreferencesMaintenanceCommand;

public class GetAllPreferencesMaintenanceMessage extends MaintenanceMessage
{
	private static final long serialVersionUID = 224681264702270751L;
	
	public GetAllPreferencesMaintenanceMessage(GetAllPreferencesMaintenanceCommand command)
	{
		this.addCommand(command);
	}
}
