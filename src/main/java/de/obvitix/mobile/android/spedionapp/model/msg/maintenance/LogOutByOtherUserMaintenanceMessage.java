/*
 * A maintenance message for a logout by another user, with no fields or commands of its own.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance;

public class LogOutByOtherUserMaintenanceMessage extends MaintenanceMessage
{
	private static final long serialVersionUID = 4849505406576168664L;
	
}
