/*
 * Gson model for the cvw block in Fms, carrying vehWeight as a boxed Integer that stays null when
 * absent.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CombinationVehicleWeight {

    @Expose
    @SerializedName("vehWeight")
    public Integer vehWeight;
}
