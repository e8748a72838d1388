/*
 * Holds the configured tour section headers, parsed from XML stored in preferences, and chooses
 * the header that applies to a tour message by its workflow name.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.tour;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TourSectionHeaderList", strict = false)
public class TourSectionHeaderList {

    @ElementList(required = false, inline = true)
    public List<TourSectionHeader> tourSectionHeaderList;

    public static TourSectionHeaderList loadFromPrefs(Context ctx) {
        LogEx.v("loadFromPrefs");
        // Reads the XML stored under the TOUR_SECTION_HEADER_LIST preference key and parses it
        // into this class.
        return PrefsHelper.loadXmlPref(ctx, "TOUR_SECTION_HEADER_LIST", TourSectionHeaderList.class);
    }

    public TourSectionHeaderList() {

    }

    public TourSectionHeader getTourSectionHeader(TourMessage msg, ContextWrapper ctx) {
        TourSectionHeader retVal = null;

        if (tourSectionHeaderList != null) {
            // A single configured header is returned as it is, even when its workflow filter
            // differs from the message's workflow or the message is null.
            if (tourSectionHeaderList.size() == 1) {
                return tourSectionHeaderList.get(0);
            } else if (msg != null) {
                // sofern msg nicht null ist, entspr. tourSectionHeader (UEBER workflow) wählen
                retVal = CollectionHelper.firstOrDefault(tourSectionHeaderList, (item) -> item.onWorkflow != null && item.onWorkflow.equals(msg.workflowName));
            }

            // With no workflow match, or with a null message, the first header without a workflow
            // filter is used. If there is none, or the list is absent, the result is null.
            if (retVal == null)
                // fall back to the header without workflow filter
                retVal = CollectionHelper.firstOrDefault(tourSectionHeaderList, (item) -> item.onWorkflow == null);
        }
        return retVal;
    }

}
