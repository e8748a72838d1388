/*
 * A maintenance message for logging out a user, with no fields or commands of its own.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance;

public class LogOutUserMaintenanceMessage extends MaintenanceMessage
{
	
	private static final long serialVersionUID = 224681264702270751L;
	
}
