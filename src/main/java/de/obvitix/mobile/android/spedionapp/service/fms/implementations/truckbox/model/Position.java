package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import k2.a_2;
import k2.c_2;

public class Position {

    /**
     * Coordinates are held as strings; qual and hdop are boxed and may be null.
     */
    @a_2
    @c_2("lat")
    public String lat;
    @a_2
    @c_2("lon")
    public String lon;
    @a_2
    @c_2("qual")
    public Integer qual;
    @a_2
    @c_2("hdop")
    public Double hdop;
}
