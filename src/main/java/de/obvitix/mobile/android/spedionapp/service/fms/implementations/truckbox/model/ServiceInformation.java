/*
 * Gson-mapped holder for one boxed integer under the key servDist; it stays null when the JSON
 * omits it.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Servdist: Restlaufleistung bis zum Service
 */
public class ServiceInformation {

    @Expose
    @SerializedName("servDist")
    public Integer servDist;

}
