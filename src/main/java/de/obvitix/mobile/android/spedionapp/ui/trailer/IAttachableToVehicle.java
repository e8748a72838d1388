/*
 * Contract for objects that report a type and supply a load job and an unload job, each chosen by
 * the road-support-vehicle flag.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer;

import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ActionTrailerManagementJob;

public interface IAttachableToVehicle {
	String getType();
	ActionTrailerManagementJob getActionTrailerManagementLoadJob(boolean isRoadSupportVehicle);
	ActionTrailerManagementJob getActionTrailerManagementUnloadJob(boolean isRoadSupportVehicle);
}
