package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import k2.a_2;
import k2.c_2;

public class Altitude {

    /**
     * Boxed Double so a missing altitude stays null rather than 0.
     */
    @a_2
    @c_2("alt")
    public Double alt;
}
