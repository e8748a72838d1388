/*
 * Gson model carrying engSpeed as a nullable Double; D8Data maps it from its own engSpeed key.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EngineSpeed {

    @Expose
    @SerializedName("engSpeed")
    public Double engSpeed;

}
