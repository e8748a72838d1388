package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import k2.a_2;
import k2.c_2;

/**
 * Boxed fields so each of the three values can be null on its own.
 */
public class ElectronicRetarderController {

    @a_2
    @c_2("torque")
    public Integer torque;

    @a_2
    @c_2("mode")
    public Integer mode;

    @a_2
    @c_2("sel")
    public Double sel;
}
