/*
 * Row for one place of a tour. setData fills a container with one TextView per overview entry,
 * sets the update marker, icon and colors, and applies highlighting or the default selectable
 * background. It also routes taps and context-menu requests to the listener. The update marker and
 * the background are set in both branches on every bind, so a recycled holder does not show them
 * from its previous place.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.list;

import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutTourActivityListItemNewBinding;
import de.obvitix.mobile.android.spedionapp.ui.tour.TourActivity;
import de.obvitix.mobile.android.spedionapp.ui.tour.TourPlaceListInfo;

public class TourPlaceViewHolder extends RecyclerView.ViewHolder {

    LayoutTourActivityListItemNewBinding binding;

    public TourPlaceViewHolder(LayoutTourActivityListItemNewBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void setData(final TourPlaceListInfo tourListItemInfo, ITourListItemClickListener listener) {

        // Holders are recycled, so the previous place's text views are removed before the new ones
        // are added.
        binding.llTourlistPlaceInfo.removeAllViews();
        for (TourActivity.PlaceOverviewEntry pe : tourListItemInfo.placeInfos) {
            // Each entry gets a freshly inflated TextView, so a bold face set for one entry never
            // carries over to another.
            TextView infoTextView = (TextView) LayoutInflater.from(binding.llTourlistPlaceInfo.getContext()).inflate(R.layout.layout_include_textview_tour, binding.llTourlistPlaceInfo, false);

            if (pe.iTextFormat != null) {
                ContextWrapper wrapper = new ContextWrapper(binding.llTourlistPlaceInfo.getContext());
                // The formatter receives a SpannableString built from the entry text plus a
                // context wrapper, and its result is what gets displayed.
                SpannableString formatTarget = new SpannableString(pe.text);
                infoTextView.setText(pe.iTextFormat.format(formatTarget, wrapper));
            } else {
                infoTextView.setText(pe.text);
            }

            if (pe.isBold) {
                infoTextView.setTypeface(null, Typeface.BOLD);
            }
            binding.llTourlistPlaceInfo.addView(infoTextView);
        }

        if (tourListItemInfo.isUpdated) {
            binding.tvTourlistIconUpdate.setVisibility(View.VISIBLE);
        } else {
            binding.tvTourlistIconUpdate.setVisibility(View.GONE);
        }

        binding.tvTourlistIconLoad.setImageResource(tourListItemInfo.icon);
        binding.tvTourlistIconContainer.setBackgroundColor(tourListItemInfo.iconBackgroundColor);

        if (tourListItemInfo.highlightingInfo != null) {
            tourListItemInfo.highlightingInfo.setHighlights(binding.tourlistItem, 0);

        } else {
            // Without highlighting, the row falls back to the theme's selectableItemBackground,
            // which replaces any highlight left by a previous bind.
            TypedValue outValue = new TypedValue();
            binding.tourlistItem.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            binding.tourlistItem.setBackgroundResource(outValue.resourceId);
        }

        binding.tourlistItem.setOnClickListener(view -> {
            listener.onPlaceClick(tourListItemInfo);

        });

        binding.tourlistItem.setOnCreateContextMenuListener((menu, view, menuInfo) -> {
            // The place info is passed in the menuInfo slot, so the listener's onCreateContextMenu
            // receives it instead of the info the system supplied.
            listener.onCreateContextMenu(menu, view, tourListItemInfo);

        });
    }
}
