/*
 * Exposes a PIN string and a subcategory string for a vehicle.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer;

public interface IVehicleWithPinAndSubcategory {
	String getPin();
	String getSubCategory();
}
