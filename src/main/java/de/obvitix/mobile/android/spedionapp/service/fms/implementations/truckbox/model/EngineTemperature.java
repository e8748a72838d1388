package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import k2.a_2;
import k2.c_2;

public class EngineTemperature {

    /**
     * Boxed Integer so a missing temperature stays null rather than 0.
     */
    @a_2
    @c_2("engTemp")
    public Integer engTemp;
}
