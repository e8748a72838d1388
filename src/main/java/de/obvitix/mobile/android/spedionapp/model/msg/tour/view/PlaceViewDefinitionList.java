/*
 * Root of the place-view XML. It holds every PlaceViewDefinition inline plus a flag for hiding
 * packaging management orders. getByName resolves a definition by exact name and falls back to the
 * one named "Default".
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "PlaceViewDefinitionList", strict = false)
public class PlaceViewDefinitionList {

    @Attribute(name = "hidePackagingManagementOrders", required = false)
    private boolean hidePackagingManagementOrders = false;

    /**
     * Inline means the PlaceViewDefinition elements sit directly under the root. Without required
     * = false the element list is mandatory.
     */
    @ElementList(inline = true)
    private List<PlaceViewDefinition> placeViewDefinitions;

    /**
     * Matching uses case-sensitive equals. A null name or an unknown name yields getDefault(),
     * which can itself be null.
     */
    public PlaceViewDefinition getByName(String placeViewDefinitionName) {
        if (placeViewDefinitionName != null) {
            for (PlaceViewDefinition placeViewDefinition : this.placeViewDefinitions) {
                if (placeViewDefinition.name.equals(placeViewDefinitionName)) {
                    return placeViewDefinition;
                }
            }
        }

        return getDefault();
    }

    /**
     * Returns the first definition named "Default", which includes any definition whose XML left
     * the name attribute out. It returns null if there is none.
     */
    public PlaceViewDefinition getDefault() {
        for (PlaceViewDefinition placeViewDefinition : this.placeViewDefinitions) {
            if (placeViewDefinition.name.equals(PlaceViewDefinition.DEFAULT_PLACE_VIEW_DEFINTION)) {
                return placeViewDefinition;
            }
        }
        return null;
    }

    public List<PlaceViewDefinition> getPlaceViewDefinitions() {
        return placeViewDefinitions;
    }

    public boolean isHidePackagingManagementOrders() {
        return hidePackagingManagementOrders;
    }
}
