/*
 * A labelled group of POI entries with an icon, an entry limit and a radius, read from XML.
 * Filtering works on a copy whose list is separate but whose entries are shared, so removing
 * entries never shortens this group. Distance sorting instead reorders this group's own list and
 * then builds a new group that holds only the entries within the limit and the radius.
 */
package de.obvitix.mobile.android.spedionapp.model.poi;

import android.content.ContextWrapper;
import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "PoiListGroup", strict = false)
public class PoiListGroup implements Serializable, Cloneable {

    private static final long serialVersionUID = 1990631577221123897L;

    @Attribute(name = "label", required = true)
    public String label;

    @Attribute(name = "icon", required = false)
    public String icon;

    /**
     * Number of leading sorted positions kept by the distance cut; 50 when the attribute is
     * absent.
     */
    @Attribute(name = "amount", required = false)
    public Integer amount = 50;

    /**
     * Upper bound compared against each entry's distanceInKm; 50 when the attribute is absent.
     */
    @Attribute(name = "radius", required = false)
    public Integer radius = 50;

    @ElementList(inline = true, name = "PoiEntry", required = false)
    public List<PoiEntry> poiEntryList = new ArrayList<PoiEntry>();

    public PoiListGroup() {}

    /**
     * Copies only the scalar settings, so the target keeps its own entry list.
     */
    public void copyAllValuesWithoutList(PoiListGroup group) {
        label = group.label;
        icon = group.icon;
        amount = group.amount;
        radius = group.radius;
    }

    public Bitmap getIcon(ContextWrapper contextWrapper) {
        PoiDefinitionBuilder builder = PoiDefinitionBuilder.getInstance(contextWrapper);
        if (builder.getPoiIcons() == null) {
            return null;
        }
        return builder.getPoiIcons().getIconByName(icon);
    }

    /**
     * The filter is lower-cased once here because passesFilter lower-cases only the entry side.
     */
    public PoiListGroup getPoiListGroupWithFilter(String filter) {
        String lowerCaseFilter = filter.toLowerCase();
        PoiListGroup filteredGroup = clone();

        Iterator<PoiEntry> listIterator = filteredGroup.poiEntryList.iterator();
        while (listIterator.hasNext()) {
            PoiEntry poiEntry = listIterator.next();
            if (!poiEntry.passesFilter(lowerCaseFilter)) {
                listIterator.remove();
            }
        }
        return filteredGroup;
    }

    /**
     * Sorts this group's own list in place, with entries that lack a distance first and the rest
     * in ascending distance. Example: amount 2, radius 50, distances [80, null, 3, 20] sort to
     * [null, 3, 20, 80]; positions 1 and 2 keep null and 3, while 20 and 80 fall past the limit.
     */
    public PoiListGroup getSortedAndTruncatedListByDistance() {
        PoiListGroup sortedPoiListGroup = new PoiListGroup();
        sortedPoiListGroup.copyAllValuesWithoutList(this);

        Collections.sort(poiEntryList, (o1, o2) -> {
            if (o1.distanceInKm == null && o2.distanceInKm == null) {
                return 0;
            }
            if (o2.distanceInKm == null) {
                return 1;
            }
            if (o1.distanceInKm == null) {
                return -1;
            }
            // Distances are compared exactly, so the ordering stays consistent.
            return Double.compare(o1.distanceInKm, o2.distanceInKm);
        });

        // Position in the sorted list, starting at 1, so with amount 50 only the first 50 entries
        // can be kept.
        int number = 1;
        for (PoiEntry poiEntry : poiEntryList) {
            if (number <= amount) {
                if (poiEntry.distanceInKm != null) {
                    if (poiEntry.distanceInKm <= radius) {
                        sortedPoiListGroup.poiEntryList.add(poiEntry);
                    }
                } else {
                    sortedPoiListGroup.poiEntryList.add(poiEntry);
                }
            }
            number += 1;
        }
        return sortedPoiListGroup;
    }

    /**
     * Builds the copy through the copy constructor rather than Object.clone, which gives a new
     * list that refers to the same entries.
     */
    @Override
    protected PoiListGroup clone() {
        return new PoiListGroup(this);
    }

    /**
     * Shallow copy: the entries are shared, so changing an entry's fields shows in both groups.
     */
    public PoiListGroup(PoiListGroup branch) {
        copyAllValuesWithoutList(branch);
        this.poiEntryList = new ArrayList<PoiEntry>(branch.poiEntryList);
    }

}
