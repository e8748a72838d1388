package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import java.util.List;

import k2.a_2;
import k2.c_2;

/**
 * Holds a single list, which is null until assigned.
 */
public class AddInfo {

    @a_2
    @c_2("addInfo")
    public List<Integer> addInfo;
}
