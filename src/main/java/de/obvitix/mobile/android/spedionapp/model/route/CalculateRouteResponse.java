/*
 * Maps the XML reply to a route calculation, which must contain one Route element, on top of
 * whatever AbstractResult carries.
 */
package de.obvitix.mobile.android.spedionapp.model.route;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Antwort bei einer Routenberechnungsanfrage
 */
@Root(name = "CalculateRouteResponse", strict = false) public class CalculateRouteResponse extends AbstractResult {

    /**
     * Initialized so the field is not null before parsing; the parsed Route replaces it.
     */
    @Element(name = "Route")
    public Route route = new Route();
}
