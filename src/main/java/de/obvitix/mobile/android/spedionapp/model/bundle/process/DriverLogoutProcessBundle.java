/*
 * Signals that the driver logged out, with identifier 1030 and data type INFO, and supplies its
 * own maintenance message on request.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.DriverLogoutMaintenanceMessage;

/**
 *
 * Process bundle to notice that driver has logout
 *
 */
public class DriverLogoutProcessBundle extends AbstractProcessBundle {
	
	public DriverLogoutProcessBundle() {
		super();
		bundleIdentifyer = 1030;
		dataType = DataType.INFO;
	}

	@Override
	public void visit(IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}
	
	@Override
	public DriverLogoutMaintenanceMessage getMsg() {
		
		// Ignores any stored `content` and builds a new DriverLogoutMaintenanceMessage on each
		// call, with `generateUIDForMessage` run on it, so two calls return two separate objects.
		DriverLogoutMaintenanceMessage result = new DriverLogoutMaintenanceMessage();
		result.generateUIDForMessage();
		
		return result;
	}
	
}
