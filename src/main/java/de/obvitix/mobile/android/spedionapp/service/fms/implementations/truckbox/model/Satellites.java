/*
 * Gson-mapped holder for one boxed integer under the key nosv; it stays null when absent.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Satellites {

    @Expose
    @SerializedName("nosv")
    public Integer nosv;

}
