/*
 * Common view of vehicles and trailers that limit which load carrier types they accept and how
 * many.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

import java.util.List;

public interface IHaveAllowedLoadCarriers {
	int getLoadCarriersCapacity();

	List<TrailerManagementLoadCarrier> getAllowedLoadCarriers();

	String getType();

	boolean isLoadCarrierAllowed(String type);
}
