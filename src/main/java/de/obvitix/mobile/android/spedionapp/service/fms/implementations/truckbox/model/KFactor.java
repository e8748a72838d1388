package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import k2.a_2;
import k2.c_2;

public class KFactor {

    /**
     * Held as Object, with no numeric type enforced.
     */
    @a_2
    @c_2("k-factor")
    public Object kFactor;

}
