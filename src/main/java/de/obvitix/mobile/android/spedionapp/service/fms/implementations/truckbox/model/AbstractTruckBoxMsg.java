package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import j2.d_2;

import k2.a_2;
import k2.c_2;

/**
 * Base for messages sent to the box; every subclass carries the shared datatype field.
 */
public abstract class AbstractTruckBoxMsg {

    @a_2
    @c_2("datatype")
    public String datatype;

    /**
     * Output depends on the settings of the gson instance passed in.
     */
    public String toJson(d_2 gson) {
        return gson.r(this);
    }
}
