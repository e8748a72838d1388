/*
 * A maintenance message with no fields or commands of its own; its type alone marks it, and
 * getSingleCommand on it throws.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance;

public class VehicleAndDriverLogoutMaintenanceMessage extends MaintenanceMessage {

	private static final long serialVersionUID = 224681264702270751L;
	
	
	public VehicleAndDriverLogoutMaintenanceMessage() {
		super();
	}

}
