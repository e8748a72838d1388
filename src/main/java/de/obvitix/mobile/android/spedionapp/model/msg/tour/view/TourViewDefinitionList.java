/*
 * Holds the tour view definitions read inline from XML, or a single definition wrapped by the
 * one-argument constructor. getTourViewDefinition chooses the definition for a place.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.automatic.matching.PlaceProcessingMatching;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TourViewDefinitionList", strict = false)
public class TourViewDefinitionList {

    @ElementList(inline = true, required = false)
    public List<TourViewDefinition> tourViewDefinitionList;

    /**
     * Wraps one definition so that getTourViewDefinition returns it for every place.
     */
    public TourViewDefinitionList(TourViewDefinition tourViewDefinition) {
        this.tourViewDefinitionList = new ArrayList<>(1);
        this.tourViewDefinitionList.add(tourViewDefinition);
    }

    public TourViewDefinitionList() {

    }

    /**
     * Returns null when the list is null. A single definition is returned without checking its
     * matching. With several definitions, the first whose placeMatching accepts the place wins. If
     * none accepts it, or the place is null, the first definition without placeMatching is used.
     * When every definition has matching and none fits, the result is null.
     */
    public TourViewDefinition getTourViewDefinition(Place place, ContextWrapper contextWrapper) {
        TourViewDefinition tourViewDefinition = null;

        if (tourViewDefinitionList != null) {
            if (tourViewDefinitionList.size() == 1) {
                tourViewDefinition = tourViewDefinitionList.get(0);
            } else {
                if (place != null) {
                    tourViewDefinition = CollectionHelper.firstOrDefault(
                            tourViewDefinitionList,
                            x -> {
                                PlaceProcessingMatching placeMatching = x.placeMatching;
                                // The middle argument of isMatch is always passed as null here.
                                return placeMatching != null
                                        && placeMatching.isMatch(place, null, contextWrapper);
                            });
                }
                if (tourViewDefinition == null) {
                    tourViewDefinition = CollectionHelper.firstOrDefault(tourViewDefinitionList,
                            x -> x.placeMatching == null);
                }
            }
        }
        return tourViewDefinition;
    }
}
