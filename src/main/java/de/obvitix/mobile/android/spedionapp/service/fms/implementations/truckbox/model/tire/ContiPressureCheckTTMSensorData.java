/*
 * Gson model of sensor readings held as lists keyed alarmWarn, press, state, temp and ttm_flags,
 * each null when absent.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.tire;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContiPressureCheckTTMSensorData {
    @Expose
    @SerializedName("alarmWarn")
    public List<Integer> alarmWarn = null;
    @Expose
    @SerializedName("press")
    public List<Double> press = null;
    @Expose
    @SerializedName("state")
    public List<Integer> state = null;
    @Expose
    @SerializedName("temp")
    public List<Integer> temp = null;
    /**
     * Read from a JSON array of arrays, giving one inner integer list per outer entry.
     */
    @Expose
    @SerializedName("ttm_flags")
    public List<List<Integer>> ttmFlags = null;
}
