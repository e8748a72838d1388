package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import k2.a_2;
import k2.c_2;

public class ConnectionState {

    /**
     * Boxed Integer so an unset state is null rather than 0.
     */
    @a_2
    @c_2("mqtt")
    public Integer mqtt;

    @a_2
    @c_2("mqtt_lastmgs")
    public Object mqttLastmgs;

}
