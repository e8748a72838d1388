/*
 * Tracks per-field change records (EasyCompareDiff keyed by attribute name) stored on an
 * ITourEntry and answers questions about them for the entry and its whole child tree. Each child
 * is reached through its own TourUpdateUtility, so the recursive queries and clears walk the tree
 * depth-first. setLocalDiffs fills the map. isUpdated, isUpdatedKey, getDeletedValues and
 * getLastUpdateTime read it, and the clear methods drop it. The highlight colour is static,
 * resolved lazily from a preference and shared by every instance. After that preference changes,
 * resetTourUpdateColor must be called before the new value takes effect.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.ITourEntry;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.adapter.Holder;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.collection.IPredicate;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.reflection.EasyCompareDiff;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TourUpdateUtility {

    /**
     * Once false, getTourUpdateColor stops reading the preference and returns null until
     * resetTourUpdateColor sets it back.
     */
    public static boolean tourUpdateColorEnabled = true;
    private static Integer tourUpdateColor = null;
    private final ITourEntry tourEntry;

    public TourUpdateUtility(final ITourEntry tourEntry){
        this.tourEntry = tourEntry;
    }

    /**
     * The preference is read only while no colour is cached and the flag is still true, so the
     * first outcome sticks. It returns the cached colour, or null when highlighting is switched
     * off.
     */
    public static Integer getTourUpdateColor(final ContextWrapper ctx){
        if (TourUpdateUtility.tourUpdateColor == null && tourUpdateColorEnabled) {
            final boolean highlightChangesEnabled = PrefsHelper.loadBooleanPref(ctx, "TOUR_UPDATE_HIGHLIGHT_CHANGES_ENABLED");
            if(highlightChangesEnabled) {
                TourUpdateUtility.tourUpdateColor = DarkModeHelper.getColorFromAttribute(ctx, R.attr.lightGreen);
            } else {
                TourUpdateUtility.tourUpdateColorEnabled = false;
            }
        }
        return TourUpdateUtility.tourUpdateColor;
    }

    /**
     * The first non-null updateTime seeds the holder, so the comparison below never reads a null
     * date. For example, 10:00 and 12:00 on this entry plus 11:00 on a child leave 12:00.
     */
    private void searchLastUpdateTime(final Holder<Date> holder){
        if(tourEntry.getUpdatedValues() != null) {
            for (final EasyCompareDiff diff : tourEntry.getUpdatedValues().values()) {
                if(diff.updateTime != null) {
                    if (holder.value == null) {
                        holder.value = diff.updateTime;
                    }
                    if (holder.value.getTime() < diff.updateTime.getTime()) {
                        holder.value = diff.updateTime;
                    }
                }
            }
        }
        if(tourEntry.getChilds() != null){
            for(final ITourEntry child : tourEntry.getChilds()){
                child.getTourUpdateUtility().searchLastUpdateTime(holder);
            }
        }
    }

    public boolean areChildsUpdated(){
        boolean isLocalUpdated = false;
        if(tourEntry.getChilds() != null){
            for(final ITourEntry child : tourEntry.getChilds()){
                // The non-short-circuit |= visits every child. Each child's isUpdated calls back
                // into its own areChildsUpdated, which covers the whole subtree.
                isLocalUpdated |= child.getTourUpdateUtility().isUpdated();
            }
        }
        return isLocalUpdated;
    }

    /**
     * Clears every descendant but leaves this entry's own map in place. Use clearUpdatedValues for
     * that.
     */
    public void clearChildsUpdatedValues(){
        if(tourEntry.getChilds() != null){
            for(final ITourEntry child : tourEntry.getChilds()){
                child.getTourUpdateUtility().clearUpdatedValues();
                child.getTourUpdateUtility().clearChildsUpdatedValues();
            }
        }
    }

    public void clearUpdatedValues(){
        LogEx.v("UpdatedValues clear  - " + tourEntry);
        tourEntry.setUpdatedValues(null);
    }

    /**
     * Returns null, not an empty list, when there is no map or no Delete diff in it.
     */
    public List<EasyCompareDiff> getDeletedValues(){
        if(tourEntry.getUpdatedValues() != null){
            final ArrayList<EasyCompareDiff> allDeletes = CollectionHelper.filter(tourEntry.getUpdatedValues().values(), new IPredicate<EasyCompareDiff>() {
                @Override
                public boolean apply(EasyCompareDiff type) {
                    return type.diffType == EasyCompareDiff.DiffType.Delete;
                }
            });

            if(allDeletes.size() > 0){
                return allDeletes;
            }
        }
        return null;
    }

    public Date getLastUpdateTime(){
        final Holder<Date> dateHolder = new Holder<Date>();
        searchLastUpdateTime(dateHolder);
        return dateHolder.value;
    }

    public boolean isUpdated(){
        // An existing but empty map counts as not updated, so only the children can make the
        // result true.
        return (tourEntry.getUpdatedValues() != null && tourEntry.getUpdatedValues().size() > 0) || areChildsUpdated();
    }

    public boolean isUpdatedKey(final String key){
        if(tourEntry.getUpdatedValues() != null && tourEntry.getUpdatedValues().containsKey(key)){
            return true;
        }
        return false;
    }

    /**
     * Merges into any existing map. A diff with the same attribute name replaces the earlier one,
     * and diffs without an attribute name are dropped. The list itself must not be null.
     */
    public void setLocalDiffs(final List<EasyCompareDiff> diffs){
        if(tourEntry.getUpdatedValues() == null){
            tourEntry.setUpdatedValues(new HashMap<String, EasyCompareDiff>());
        }
        for(EasyCompareDiff diff : diffs){
            if(diff.xmlAttributeName != null) {
                tourEntry.getUpdatedValues().put(diff.xmlAttributeName, diff);
            }
        }
    }

    /**
     * Returns true as soon as one key is present. An empty array gives false.
     */
    public boolean isUpdatedKey(final String[] keys){
        if(tourEntry.getUpdatedValues() != null){
            for(String key : keys) {
                if (tourEntry.getUpdatedValues().containsKey(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Makes the next getTourUpdateColor read the preference again.
     */
    public static void resetTourUpdateColor(){
        tourUpdateColor = null;
        tourUpdateColorEnabled = true;
    }
}
