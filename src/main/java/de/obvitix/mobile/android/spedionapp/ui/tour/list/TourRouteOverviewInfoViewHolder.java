/*
 * Holds an inflated route overview row; TourRouteOverviewInfoAdapter reaches each of its views
 * through the public binding field when it binds a RouteOverviewItem.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.list;

import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.databinding.TourRouteInfoListItemBinding;

public class TourRouteOverviewInfoViewHolder extends RecyclerView.ViewHolder {

    public TourRouteInfoListItemBinding binding;

    public TourRouteOverviewInfoViewHolder(TourRouteInfoListItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
