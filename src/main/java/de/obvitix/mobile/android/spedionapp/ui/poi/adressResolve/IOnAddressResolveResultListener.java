/*
 * Callback that receives the Address resolved or picked by a lookup.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi.adressResolve;

import android.location.Address;

public interface IOnAddressResolveResultListener {
    public void onAddressResolved(Address address);
}
