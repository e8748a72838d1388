package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import k2.a_2;
import k2.c_2;

public class FuelEconomy {

    /**
     * Boxed fields so rate and eco can each be null on their own.
     */
    @a_2
    @c_2("rate")
    public Double rate;

    @a_2
    @c_2("eco")
    public Double eco;
}
