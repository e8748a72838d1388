/*
 * Gson model for a connection status: an integer under mqtt plus a value under mqtt_lastmgs kept
 * as Object, so any JSON shape fits.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConnectionState {

    @Expose
    @SerializedName("mqtt")
    public Integer mqtt;

    @Expose
    @SerializedName("mqtt_lastmgs")
    public Object mqttLastmgs;

}
