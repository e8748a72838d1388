/*
 * Gson-mapped pair of a td string and a boxed offset integer, each null when absent.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeData {

    @Expose
    @SerializedName("td")
    public String td;

    @Expose
    @SerializedName("offset")
    public Integer offset;

}
