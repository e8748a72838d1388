/*
 * One entry of a place view's section list, naming a section to show; the attribute is mandatory.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "PlaceViewSection", strict = false)
public class PlaceViewSection {
    @Attribute
    public PlaceViewSectionToShow sectionToShow;
}
