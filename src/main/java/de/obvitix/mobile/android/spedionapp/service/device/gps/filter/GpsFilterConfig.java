/*
 * Holds the deserialized GPS filter configuration: an ordered list of device-specific filters plus
 * an optional default filter. getMatchingFilter walks the list and falls back to the default
 * filter and then to a pass-through algorithm.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.filter;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(name = "GpsFilterConfig")
public class GpsFilterConfig {


    
    /**
     * Inline list: HardwareSpecificFilter elements sit directly under the root. When there are
     * none, filters stays null.
     */
    @ElementListUnion({ @ElementList(name = "HardwareSpecificFilter", required = false, inline = true, type = HardwareSpecificFilter.class) })
    private List<AbstractGpsFilter> filters;

    
    @Element(name = "DefaultFilter", required = false)
    private DefaultFilter defaultFilter;
    

    public IGpsFilterAlgorithm getMatchingFilter(Context context) {
        if (getFilters() != null) {
            // The first matching filter wins, so the order in the XML decides. Its algorithm is
            // returned as is, without the null check applied to the default filter.
            for (AbstractGpsFilter ghf : getFilters()) {
                if (ghf.isMatchingForDevice(context)) {
                    // gefundenen algorithmus zurückgeben;
                    LogEx.v("FilterMatched: "+ghf+", "+ghf.getAlgo());
                    return ghf.getAlgo();
                }
            }
        }
        // falls wir hier ankommen, gab es keinen passenden Filter
        // -> Algorithmus des Default-Filters zurückgeben, falls vorhanden
        if(defaultFilter!=null  && defaultFilter.getAlgo()!=null ){
            LogEx.v("DefaultFilterMatched "); 
            return defaultFilter.getAlgo();
        }
        else{
            LogEx.v("NoFilterMatched "); 
            // Reached when nothing matched or the default filter has no algorithm, so the caller
            // still gets a usable object.
            return new NoGpsFilterAlgorithm();
        }
    }

    public List<AbstractGpsFilter> getFilters() {
        return filters;
    }
}
