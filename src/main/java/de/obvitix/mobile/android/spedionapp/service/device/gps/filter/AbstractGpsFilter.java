/*
 * Base type for the filters read from the GPS filter XML. Each subclass decides whether it applies
 * to the current device, and each filter carries the algorithm to use when it does.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.filter;

import android.content.Context;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;

public abstract class AbstractGpsFilter  {

    
    /**
     * Simple XML picks the concrete algorithm class from the element name. When neither element is
     * present, algo stays null.
     */
    @ElementUnion({ @Element(name = "NoGpsFilterAlgorithm", required = false, type = NoGpsFilterAlgorithm.class),
            @Element(name = "RadiusBasedGpsFilterAlgorithm", required = false, type = RadiusBasedGpsFilterAlgorithm.class) })
    private IGpsFilterAlgorithm algo;

    public abstract boolean isMatchingForDevice(Context context);

    public IGpsFilterAlgorithm getAlgo() {
        return algo;
    }

    public void setAlgo(IGpsFilterAlgorithm algo) {
        this.algo = algo;
    }
}
