/*
 * RecyclerView adapter that flattens a sorted list of tours into rows: each TourListItem
 * contributes one title row, up to two acknowledgement rows and one row per place.
 * getTourListItemForPosition maps a global position back to a tour and an offset inside it, and
 * TourListItemWithLocalPosition turns that offset into a view type. onCreateViewHolder then builds
 * the matching holder and onBindViewHolder fills it. None of the list-changing methods notify the
 * RecyclerView, so callers must refresh it after changing the tours.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.list;

import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.databinding.LayoutTourAcknowledgementViewBinding;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutTourActivityListItemNewBinding;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutTourTitleMapHeadBinding;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;

public class TourListAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_PLACE = 2;

    /**
     * New-tour and tour-update acknowledgement rows share one holder class. They differ only in
     * the definition and the isNewAck flag passed when binding.
     */
    private static final int VIEW_TYPE_NEW_TOUR_ACKNOWLEDGE = 3;
    private static final int VIEW_TYPE_UPDATE_TOUR_ACKNOWLEDGE = 4;
    private final ITourListItemClickListener tourListItemClickListener;
    /**
     * Kept sorted by TourListItem.compareTo through add; the order of this list is the order of
     * the tour blocks on screen.
     */
    private ArrayList<TourListItem> tourListItems = new ArrayList<>();

    private LanguageTranslator translator;

    public TourListAdapter(ITourListItemClickListener tourListItemClickListener, ContextWrapper parentContext) {
        this.tourListItemClickListener = tourListItemClickListener;
        this.translator = new LanguageTranslator(parentContext);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TourListItemWithLocalPosition item = getTourListItemForPosition(position);
        if (item != null) {
            switch (item.getItemViewType()) {
                case VIEW_TYPE_TITLE:
                    TourHeaderViewHolder tourTitleVh = (TourHeaderViewHolder) holder;
                    tourTitleVh.setData(item.tourListItem.tourTitle, item.tourListItem.getTourID(), tourListItemClickListener);
                    break;
                case VIEW_TYPE_PLACE:
                    ((TourPlaceViewHolder) holder).setData(item.tourListItem.getPlaceInfoAtPosition(item.positionInTour), tourListItemClickListener);
                    break;
                case VIEW_TYPE_NEW_TOUR_ACKNOWLEDGE:
                    ((TourAcknowledgeViewHolder) holder).setData(item.tourListItem.getTourID(), item.tourListItem.newTourAckDefinition, true, tourListItemClickListener, translator);
                    break;
                case VIEW_TYPE_UPDATE_TOUR_ACKNOWLEDGE:
                    ((TourAcknowledgeViewHolder) holder).setData(item.tourListItem.getTourID(), item.tourListItem.updateTourAckDefinition, false, tourListItemClickListener, translator);
                    break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // The default branch shares the title case, so the -1 that getItemViewType returns for an
        // unknown position still produces a header holder instead of null.
        switch (viewType) {
            case VIEW_TYPE_TITLE:
            default:
                TourHeaderViewHolder titleViewHolder = new TourHeaderViewHolder(
                        LayoutTourTitleMapHeadBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));

                // Runs once per created holder, not per bind. The button is made visible only when
                // the TOUR_ON_MAP_ENABLED preference is set and
                // ExtendedObvitixApplication.isTomTomDevice() is false; otherwise the layout's own
                // visibility stays.
                if (PrefsHelper.loadBooleanPref(parent.getContext(), "TOUR_ON_MAP_ENABLED") && !ExtendedObvitixApplication.isTomTomDevice()) {
                    titleViewHolder.binding.buttonMap.setVisibility(View.VISIBLE);
                }

                holder = titleViewHolder;
                break;
            case VIEW_TYPE_PLACE:
                holder = new TourPlaceViewHolder(LayoutTourActivityListItemNewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                break;
            case VIEW_TYPE_NEW_TOUR_ACKNOWLEDGE:
            case VIEW_TYPE_UPDATE_TOUR_ACKNOWLEDGE:
                holder = new TourAcknowledgeViewHolder(LayoutTourAcknowledgementViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                break;
        }
        return holder;
    }

    /**
     * Walks the tours in order, keeping base as the first global position of the current tour.
     * Example: tour A with a new-tour ack and 3 places has 5 rows (0–4), and tour B with no acks
     * and 2 places has 3 rows (5–7). For position 6, A is skipped and base becomes 5, then B
     * matches with local position 1, which is a place row. Returns null when the position lies
     * beyond the total.
     */
    private TourListItemWithLocalPosition getTourListItemForPosition(int position) {
        int base = 0;
        for (int i = 0; i < tourListItems.size(); i++) {
            TourListItem currentItem = tourListItems.get(i);
            int itemCount = currentItem.countItems();
            if (position < (base) || position >= (base + itemCount)) {
                base = base + itemCount;
            } else {
                return new TourListItemWithLocalPosition(currentItem, position - base);
            }
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        TourListItemWithLocalPosition item = getTourListItemForPosition(position);
        if(item != null) {
            int itype = item.getItemViewType();
            LogEx.v("Pos:" + position + "  ViewType:" + itype);
            return itype;
        }

        return -1;
    }

    public void add(TourListItem item) {
        tourListItems.add(item);
        // Re-sorts the whole list on each insertion, so tours stay ordered by sort value and then
        // by title. Collections.sort is stable, so tours that compare equal keep their insertion
        // order.
        Collections.sort(tourListItems);
    }

    public void remove(TourListItem item) {
        // TourListItem does not override equals, so only the same instance is removed.
        tourListItems.remove(item);
    }

    public void removeByTourID(Long id) {
        TourListItem item = getTourListItemByTourID(id);
        if (item != null)
            tourListItems.remove(item);
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        for (TourListItem item : tourListItems) {
            // Total rows over all tours; it sums the same counts in the same order that
            // getTourListItemForPosition walks, so the two always agree.
            itemCount = +itemCount + item.countItems();
        }

        return itemCount;
    }

    public TourMessage getTourByTourID(Long id) {
        TourListItem item = getTourListItemByTourID(id);
        return (item != null ? item.tour : null);
    }

    /**
     * Linear search by tour id using Long.equals. A null id returns null without searching, and
     * with duplicate ids the first tour in sort order wins.
     */
    public TourListItem getTourListItemByTourID(Long id) {
        if (id != null) {
            for (TourListItem item : tourListItems) {
                if (id.equals(item.getTourID())) {
                    return item;
                }
            }
        }

        return null;
    }

    public boolean hasTour(Long id) {
        return getTourByTourID(id) != null;
    }

    public boolean hasTours() {
        return getTourCount() > 0;
    }

    public int getTourCount() {
        return tourListItems.size();
    }


    public TourListItem getFirstTour() {
        if (tourListItems.size() > 0)
            return tourListItems.get(0);

        return null;
    }

    public void clear() {
        tourListItems.clear();
    }

    /**
     * Result of a position lookup: the tour that owns the row and the row's offset inside that
     * tour's block.
     */
    private class TourListItemWithLocalPosition {

        public TourListItemWithLocalPosition(TourListItem tourListItem, int positionInTour) {
            this.tourListItem = tourListItem;
            this.positionInTour = positionInTour;
        }

        int positionInTour;
        TourListItem tourListItem;

        /**
         * Must mirror TourListItem.countNonPlaceItems; if the ack rows typed here differed from
         * those counted there, place rows would be indexed wrongly. Example: with both definitions
         * set, offsets 1 and 2 are ack rows and offset 3 is place 0.
         */
        public int getItemViewType() {
            // is this is an title item ?
            if (positionInTour == 0)
                return VIEW_TYPE_TITLE;

            // at positionInTour 1 a acknowledge button bar will be visible if at least one exists
            if (positionInTour == 1 && (tourListItem.newTourAckDefinition != null || tourListItem.updateTourAckDefinition != null)) {
                if (tourListItem.newTourAckDefinition != null)
                    return VIEW_TYPE_NEW_TOUR_ACKNOWLEDGE;
                else
                    return VIEW_TYPE_UPDATE_TOUR_ACKNOWLEDGE;
            }

            // if two acknowledge buttons will be visible the view type will be changed
            if (positionInTour == 2 && tourListItem.newTourAckDefinition != null && tourListItem.updateTourAckDefinition != null) {
                return VIEW_TYPE_UPDATE_TOUR_ACKNOWLEDGE;
            }

            // otherwise the item is a tour place
            return VIEW_TYPE_PLACE;
        }

    }

    /**
     * Returns the internal list itself, so changes made through it bypass the sort done in add.
     */
    public ArrayList<TourListItem> getAllTours() {
        return tourListItems;
    }
}
