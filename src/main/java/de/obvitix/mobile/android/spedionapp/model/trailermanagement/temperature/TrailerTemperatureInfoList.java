/*
 * Wraps the ListOfTrailerTemperatureInfo XML element as a list of TrailerTemperatureInfo entries;
 * unknown elements are ignored.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class TrailerTemperatureInfoList extends AbstractResult implements Serializable {

    private static final long serialVersionUID = -8041366193332482140L;

    /**
     * Stays null when the wrapper element is absent, so callers must check it before iterating.
     */
    @ElementList(entry = "TrailerTemperatureInfo", name = "ListOfTrailerTemperatureInfo", required = false)
    public ArrayList<TrailerTemperatureInfo> trailerTemperatureInfoList;
}
