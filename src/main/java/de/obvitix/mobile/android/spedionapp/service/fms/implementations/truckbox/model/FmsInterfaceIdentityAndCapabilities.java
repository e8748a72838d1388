/*
 * Gson model for the fms block: a version string under vers and a list of untyped supp entries.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FmsInterfaceIdentityAndCapabilities {

    @Expose
    @SerializedName("vers")
    public String vers;

    @Expose
    @SerializedName("supp")
    public List<Object> supp = null;
}
