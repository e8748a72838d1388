/*
 * A maintenance message with no fields or commands of its own; the class type alone identifies it.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance;

public class GetOpenTextAndTourMsgsMaintenanceMessage extends MaintenanceMessage
{
	private static final long serialVersionUID = 4698944133478035703L;
}
