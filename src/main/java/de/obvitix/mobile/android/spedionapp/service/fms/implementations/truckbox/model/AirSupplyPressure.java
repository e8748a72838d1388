package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import java.util.List;

import k2.a_2;
import k2.c_2;

public class AirSupplyPressure {

    /**
     * Null until assigned, so callers must check before iterating.
     */
    @a_2
    @c_2("press")
    public List<Integer> press = null;
}
