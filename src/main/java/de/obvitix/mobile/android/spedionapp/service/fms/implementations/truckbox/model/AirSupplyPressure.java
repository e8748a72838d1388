/*
 * Gson model holding the integer list under key press; it stays null when the JSON lacks that key.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AirSupplyPressure {

    @Expose
    @SerializedName("press")
    public List<Integer> press = null;
}
