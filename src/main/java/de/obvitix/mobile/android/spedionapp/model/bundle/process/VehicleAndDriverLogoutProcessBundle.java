/*
 * Requests a logout of vehicle and driver as a DataType.INFO process bundle that stores no
 * payload.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.VehicleAndDriverLogoutMaintenanceMessage;

public class VehicleAndDriverLogoutProcessBundle extends AbstractProcessBundle {

	public VehicleAndDriverLogoutProcessBundle(){
		super();
		bundleIdentifyer = 1011;
		this.dataType = DataType.INFO;
	}
	
	public void visit(IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public VehicleAndDriverLogoutMaintenanceMessage getMsg() {
		VehicleAndDriverLogoutMaintenanceMessage msg = new VehicleAndDriverLogoutMaintenanceMessage();
		msg.generateUIDForMessage();
		return msg;
	}
}
