package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import java.util.List;

import k2.a_2;
import k2.c_2;

/**
 * Both lists are null until assigned and must be checked separately.
 */
public class DriverIdentification {

    @a_2
    @c_2("nr")
    public List<String> nr;

    @a_2
    @c_2("ims")
    public List<String> ims;

}
