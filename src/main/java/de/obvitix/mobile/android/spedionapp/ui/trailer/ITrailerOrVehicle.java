/*
 * Serializable, typeable holder with a name, an ID and a list of load carriers; the controller
 * attaches new load carriers through addLoadCarrier, passing the management data along.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer;

import de.obvitix.mobile.android.spedionapp.model.data.LoadCarrier;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;

import java.io.Serializable;
import java.util.List;

public interface ITrailerOrVehicle extends IisTypeable, Serializable  {

	String getName();
	Integer getId();
	List<LoadCarrier> getLoadCarriers();

	void addLoadCarrier(LoadCarrier loadCarrier, VehicleManagementData data);


}
