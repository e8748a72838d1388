/*
 * Gson model carrying the value under key alt as a nullable Double.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Altitude {

    @Expose
    @SerializedName("alt")
    public Double alt;
}
