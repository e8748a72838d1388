/*
 * Gson-mapped distance pair typed as Object, so Gson keeps whatever JSON shape arrives, for
 * example numbers as Double.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Vhdr {

    @Expose
    @SerializedName("vehDist")
    public Object vehDist;

    @Expose
    @SerializedName("tripDist")
    public Object tripDist;

}
