/*
 * Named XML definition of the entries a tour view shows. Its optional place matching lets
 * TourViewDefinitionList choose between several definitions.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.automatic.matching.PlaceProcessingMatching;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TourViewDefinition", strict = false)
public class TourViewDefinition {
    public static final String DEFAULT_TOUR_VIEW_DEFINTION = "Default";

    @Attribute(required = false)
    public String name = DEFAULT_TOUR_VIEW_DEFINTION;

    /**
     * Unlike the other members, EntriesToShow is required in the XML.
     */
    @ElementList(name = "EntriesToShow")
    public List<ViewDefinitionEntry> entriesToShow;

    /**
     * A definition without matching serves as the fallback when no matching definition accepts the
     * place.
     */
    @Element(name = "PlaceMatching", required = false)
    public PlaceProcessingMatching placeMatching;
}
