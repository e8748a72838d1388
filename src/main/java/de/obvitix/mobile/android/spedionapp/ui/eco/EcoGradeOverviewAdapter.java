/*
 * Shows eco-driving results in a RecyclerView as one flat list built from two caller-owned lists:
 * every arrow entry comes first, followed by every grade entry. getItemViewType and
 * onBindViewHolder both split positions at the arrow list's size, so each position gets the
 * matching holder type and list index. onCreateViewHolder inflates an arrow row for the arrow type
 * and a grade card for any other type. Grade cards pass taps on their card view to the listener
 * given to the constructor, along with the bound EcoViewData.
 */
package de.obvitix.mobile.android.spedionapp.ui.eco;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.eco.EcoArrowItem;
import de.obvitix.mobile.android.spedionapp.util.ui.eco.EcoOverviewItem;

import java.util.List;

public class EcoGradeOverviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the EcoViewData of the grade card the user tapped.
     */
    public interface IEcoOverviewItemClickListener {
        public void onItemClicked(EcoViewData ecoViewData);
    }


    private static final int VIEW_TYPE_ARROW = 1;
    private static final int VIEW_TYPE_GRADE = 2;

    /**
     * Holds one grade row; the card view is looked up once here so every later bind reuses it.
     */
    public static class EcoGradeViewHolder extends RecyclerView.ViewHolder {
        EcoOverviewItem ecoOverviewItem;
        CardView cardView;

        EcoGradeViewHolder(EcoOverviewItem ecoOverviewItem) {
            super(ecoOverviewItem);
            this.ecoOverviewItem = ecoOverviewItem;
            cardView = ecoOverviewItem.findViewById(R.id.eco_card_view);
        }

        public void setData(final EcoViewData data, IEcoOverviewItemClickListener clickListener) {
            ecoOverviewItem.setName(data.shortTitle);
            ecoOverviewItem.setValue(data.gradeString, data.highlighted);
            ecoOverviewItem.setBar(data.barViewData);
            ecoOverviewItem.setIcon(data.iconRes);
            // Each bind sets a new listener in place of the previous one, so a recycled holder
            // reports the data it was bound to last.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClicked(data);
                    return;
                }
            });
            return;
        }
    }

    public static class EcoArrowViewHolder extends RecyclerView.ViewHolder {
        EcoArrowItem ecoArrowItem;

        EcoArrowViewHolder(EcoArrowItem ecoArrowItem) {
            super(ecoArrowItem);
            this.ecoArrowItem = ecoArrowItem;
        }

        public void bind(EcoArrowData arrowData) {
            ecoArrowItem.setTitle(arrowData.title);
            ecoArrowItem.setTendence(arrowData.tendence);
            ecoArrowItem.setValue(arrowData.value);
            return;
        }
    }

    private final List<EcoArrowData> ecoArrowData;
    private final List<EcoViewData> ecoViewData;
    private final IEcoOverviewItemClickListener clickListener;

    /**
     * The lists are stored by reference, so later changes the caller makes through the same lists
     * show up in the adapter.
     */
    public EcoGradeOverviewAdapter(List<EcoArrowData> arrowDataItems, List<EcoViewData> gradeDataItems, IEcoOverviewItemClickListener clickListener) {
        this.ecoArrowData = arrowDataItems;
        this.ecoViewData = gradeDataItems;
        this.clickListener = clickListener;
    }


    /**
     * Appends without any change notification, so the RecyclerView only shows the item after the
     * caller notifies the adapter.
     */
    public void add(EcoViewData data) {
        ecoViewData.add(data);
    }

    public void add(EcoArrowData data) {
        ecoArrowData.add(data);
    }



    @Override
    public int getItemCount() {
        // For example, 2 arrow items and 3 grade items give 5 positions.
        return ecoArrowData.size() + ecoViewData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < ecoArrowData.size()) {
            return VIEW_TYPE_ARROW;
        } else {
            return VIEW_TYPE_GRADE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Grade positions are shifted by the arrow count: with 2 arrows, position 3 binds grade
        // item 1. The casts hold because getItemViewType splits positions at the same boundary.
        if (position < ecoArrowData.size()) {
            ((EcoArrowViewHolder) holder).bind(ecoArrowData.get(position));
        } else {
            ((EcoGradeViewHolder) holder).setData(ecoViewData.get(position - ecoArrowData.size()), clickListener);
        }
        return;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_ARROW:
                EcoArrowItem item = (EcoArrowItem) LayoutInflater.from(parent.getContext()).inflate(de.obvitix.mobile.android.spedionapp.R.layout.layout_eco_activity_arrow_list_item, parent, false);
                return new EcoArrowViewHolder(item);
            default:
                EcoOverviewItem overviewItem = (EcoOverviewItem) LayoutInflater.from(parent.getContext()).inflate(de.obvitix.mobile.android.spedionapp.R.layout.layout_eco_activity_list_item, parent, false);
                return new EcoGradeViewHolder(overviewItem);
        }
    }

    /**
     * Empties both lists and refreshes the whole view in one step.
     */
    public void clear() {
        this.ecoArrowData.clear();
        this.ecoViewData.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list, so edits to it change what the adapter shows once it is notified.
     */
    public List<EcoViewData> getEcoViewDataItems() {
        return ecoViewData;
    }
}
