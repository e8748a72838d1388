/*
 * Gson model of the pressure-check system status with five numeric fields; Integer lets a missing
 * key stay null, distinct from a real 0.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.tire;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContiPressureCheckSystemStatus {
    @Expose
    @SerializedName("atl")
    public Integer atl;
    @Expose
    @SerializedName("notMounted")
    public Integer notMounted;
    @Expose
    @SerializedName("sysId")
    public Integer sysId;
    @Expose
    @SerializedName("sysState")
    public Integer sysState;
    @Expose
    @SerializedName("wheelExchange")
    public Integer wheelExchange;
}
