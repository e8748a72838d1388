package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import java.util.List;

import k2.a_2;
import k2.c_2;

public class FmsInterfaceIdentityAndCapabilities {

    @a_2
    @c_2("vers")
    public String vers;

    /**
     * Null until assigned; elements are typed as Object.
     */
    @a_2
    @c_2("supp")
    public List<Object> supp = null;
}
