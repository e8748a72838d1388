/*
 * Reports whether Google Play services are usable on the device, through GoogleApiAvailability.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class MapsHelper {

    //Methods///////////////////////////////////////////////////////////////////////////////////
    public static boolean isGooglePlayServicesOnDevice(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        // Only ConnectionResult.SUCCESS counts as available; any other status code, such as
        // missing or outdated services, gives false.
        if (result == ConnectionResult.SUCCESS)
            return true;
        else {
            return false;
        }
    }
}
