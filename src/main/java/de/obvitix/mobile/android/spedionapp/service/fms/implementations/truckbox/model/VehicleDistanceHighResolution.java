/*
 * Gson-mapped vehicle and trip distances as boxed Doubles under the keys vehDist and tripDist,
 * null when absent.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleDistanceHighResolution {

    @Expose
    @SerializedName("vehDist")
    public Double vehDist;

    @Expose
    @SerializedName("tripDist")
    public Double tripDist;
}
