package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import k2.a_2;
import k2.c_2;

public class HardwareTestEntry {

    /**
     * Boxed so each flag can be null when unset, which is distinct from false.
     */
    @a_2
    @c_2("success")
    public Boolean success;
    @a_2
    @c_2("running")
    public Boolean running;

}
