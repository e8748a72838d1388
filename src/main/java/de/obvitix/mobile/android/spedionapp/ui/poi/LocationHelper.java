/*
 * Formats an Android Address as a single comma-separated line. It lists the address lines after
 * the first, then the feature name, the postal code, the first line, the country, the admin area
 * and the sub-admin area.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi;

import android.location.Address;

public class LocationHelper {
    //Methods///////////////////////////////////////////////////////////////////////////4///////////////////////////////
    public static String AddressToString(Address address) {
        StringBuilder sb = new StringBuilder(64);

        for (int i = 1; i < address.getMaxAddressLineIndex(); i++) {
            sb.append(address.getAddressLine(i)).append(", ");
        }
        if (address.getFeatureName() != null && !address.getFeatureName().equals(address.getAddressLine(0)))
            sb.append(address.getFeatureName()).append(", ");

        if (address.getPostalCode() != null) {
            sb.append(address.getPostalCode());
            if (address.getAddressLine(0) == null)
                sb.append(", ");
            else
                sb.append(" ");
        }
        if (address.getAddressLine(0) != null)
            sb.append(address.getAddressLine(0)).append(", ");

        if (address.getCountryName() != null)
            sb.append(address.getCountryName());

        // The admin areas carry their separator in front, since the country before them ends
        // without one.
        if (address.getAdminArea() != null)
            sb.append(", " + address.getAdminArea());

        if (address.getSubAdminArea() != null)
            sb.append(", " + address.getSubAdminArea());

        return sb.toString();
    }
}
