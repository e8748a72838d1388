/*
 * Decides from an XML-configured list of match entries whether two places match, and every
 * consulted entry must agree. Simple XML fills the list from four inline element kinds. isMatch
 * walks the list and stops at the first entry that fails. When no second place is given, only the
 * self and orders entries are consulted.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.automatic.matching;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.matching.entry.EqualMatchingEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.matching.entry.IMatchingEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.matching.entry.OtherMatchingEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.matching.entry.SelfMatchingEntry;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class PlaceProcessingMatching {
    /**
     * The inline element name picks the concrete entry class. The field has no initializer, so
     * with no such elements it stays null and isMatch returns false.
     */
    @ElementListUnion({
            @ElementList(entry = "EqualMatchingEntry", inline = true, type = EqualMatchingEntry.class, required = false),
            @ElementList(entry = "SelfMatchingEntry", inline = true, type = SelfMatchingEntry.class, required = false),
            @ElementList(entry = "OtherMatchingEntry", inline = true, type = OtherMatchingEntry.class, required = false),
            @ElementList(entry = "OrdersMatchingEntry", inline = true, type = OrdersMatchingEntry.class, required = false),
    })
    private ArrayList<IMatchingEntry> entries;

    public  boolean isMatch(Place place1, Place place2, ContextWrapper contextWrapper){
        // With a second place all entries must hold; for example, entries [Equal, Orders] give
        // true only if both match, and the match is logged.
        if(entries != null && entries.size() > 0 && place2 != null){
            for(IMatchingEntry entry : entries){
                if(!entry.isMatch(place1, place2, contextWrapper))
                    return false;
            }
            LogEx.v("Match of ID:" + place1.ID + "- Typ:" + place1.getTypeOfPlace() + " with ID:" + place2.ID + "- Typ:" + place2.getTypeOfPlace());
            return true;
        }
        else if(entries != null && entries.size() > 0 && place2 == null){
            for(IMatchingEntry entry : entries){
                // Equal and other entries are skipped without a second place; if only those kinds
                // are configured, nothing is tested and the result is true.
                if(entry instanceof  SelfMatchingEntry || entry instanceof  OrdersMatchingEntry) {
                    if (!entry.isMatch(place1, null, contextWrapper))
                        return false;
                }
            }
            return true;
        }
        // A null or empty entry list never matches, whatever the places.
        return false;
    }
}
