/*
 * Title row at the top of each tour block in the tour list; it shows the styled title and makes
 * the map button report its tour id to the listener.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.list;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.databinding.LayoutTourTitleMapHeadBinding;

public class TourHeaderViewHolder extends RecyclerView.ViewHolder {

    public LayoutTourTitleMapHeadBinding binding;

    private Long tourId = null;


    public TourHeaderViewHolder(LayoutTourTitleMapHeadBinding binding) {
        super(binding.getRoot());

        this.binding = binding;
    }

    public void setData(SpannableStringBuilder tourTitle, long tourId, ITourListItemClickListener itemClickListener) {
        binding.listHeaderTitle.setText(tourTitle, TextView.BufferType.SPANNABLE);
        this.tourId = tourId;

        // The lambda captures the parameter, boxed to Long; whether the button is visible is
        // decided once per holder in TourListAdapter.onCreateViewHolder.
        binding.buttonMap.setOnClickListener(view -> itemClickListener.onShowTourOnMapButtonClick(tourId));
    }

}
