package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import k2.a_2;
import k2.c_2;

/**
 * Adds the raw payload bytes to the fields inherited from RDLInfo.
 */
public class RDLData extends RDLInfo {

    @a_2
    @c_2("Data")
    public byte[] data;

}
