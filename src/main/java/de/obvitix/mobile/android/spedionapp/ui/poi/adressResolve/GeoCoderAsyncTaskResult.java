/*
 * Carries a geocoding outcome: the matched addresses, or the last connection error message.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi.adressResolve;

import android.location.Address;

import java.util.List;

public class GeoCoderAsyncTaskResult {
    public List<Address> adresses;
    public String error;
}
