/*
 * Gson-mapped holder for a kmh speed value as a boxed Double, null when absent.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Speed {

    @Expose
    @SerializedName("kmh")
    public Double kmh;

}
