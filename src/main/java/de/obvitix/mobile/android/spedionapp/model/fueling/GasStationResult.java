/*
 * Wraps the list of gas stations returned by a search response, with each GasStation XML entry
 * becoming one list element.
 */
package de.obvitix.mobile.android.spedionapp.model.fueling;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GasStationResult extends AbstractResult implements Serializable
{
    /**
     * Stays null, rather than empty, when the response has no list element, because the list is
     * optional.
     */
    @ElementList(entry = "GasStation", required = false)
    public ArrayList<GasStation> GasStations;
}
