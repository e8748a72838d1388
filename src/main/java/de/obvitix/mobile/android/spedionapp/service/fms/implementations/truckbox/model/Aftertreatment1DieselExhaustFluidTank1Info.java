package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import k2.a_2;
import k2.c_2;

public class Aftertreatment1DieselExhaustFluidTank1Info {

    /**
     * Boxed Double so a missing level stays null rather than 0.
     */
    @a_2
    @c_2("level")
    public Double level;
}
