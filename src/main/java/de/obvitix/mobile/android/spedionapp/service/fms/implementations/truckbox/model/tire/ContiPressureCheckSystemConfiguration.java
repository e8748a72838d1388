/*
 * Gson model of the pressure-check system configuration; the boxed Integer fields stay null rather
 * than 0 when a key is absent.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.tire;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContiPressureCheckSystemConfiguration {
    @Expose
    @SerializedName("axleCount")
    public Integer axleCount;
    @Expose
    @SerializedName("sysId")
    public Integer sysId;
    @Expose
    @SerializedName("ttmCount")
    public Integer ttmCount;
}
