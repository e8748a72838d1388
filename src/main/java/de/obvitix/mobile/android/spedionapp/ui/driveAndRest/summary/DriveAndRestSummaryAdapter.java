/*
 * RecyclerView adapter that shows one card for each DriveAndRestTimesSummaryItem. Each view holder
 * wraps an inflated item binding. It fills in a title for the summary period, the driving, work,
 * available and total durations, and the start time. setItems replaces the whole list, and the
 * caller then has to call a notify method, as the summary activity does.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest.summary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutDriveAndRestSummaryItemBinding;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.dtco.analysis.data.result.summary.DriveAndRestTimesSummaryItem;
import de.obvitix.mobile.dtco.analysis.data.result.summary.SummaryType;

import java.util.ArrayList;

public class DriveAndRestSummaryAdapter extends RecyclerView.Adapter<DriveAndRestSummaryAdapter.SummaryItemViewHolder> {

    public static class SummaryItemViewHolder extends RecyclerView.ViewHolder {

        private LayoutDriveAndRestSummaryItemBinding binding;

        public SummaryItemViewHolder(LayoutDriveAndRestSummaryItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The four known types map to string resources. Any other value falls back to its string
         * form through the concatenation, so a new SummaryType constant shows its enum name.
         */
        private String getTitle(SummaryType type) {
            Context context = this.itemView.getContext();
            switch (type) {
                case Daily:
                    return context.getString(R.string.drive_and_rest_summary_title_daily);
                case Week:
                    return context.getString(R.string.drive_and_rest_summary_title_week);
                case DoubleWeek:
                    return context.getString(R.string.drive_and_rest_summary_title_double_week);
                case Month:
                    return context.getString(R.string.drive_and_rest_summary_title_month);
                default:
                    return type + "";
            }
        }

        public void setData(DriveAndRestTimesSummaryItem item) {
            this.binding.title.setTitle(getTitle(item.getSummaryType()));
            this.binding.tvDriving.setText(item.getDrivingTime().toHourAndMinuteString());
            this.binding.tvWork.setText(item.getWorkingTime().toHourAndMinuteString());
            this.binding.tvAvailable.setText(item.getAvailableTime().toHourAndMinuteString());
            this.binding.tvTotal.setText(item.getTotalDuration().toHourAndMinuteString());
            this.binding.tvStart.setText(DateUtilities.toShortDayTimeString(item.getStart()));
        }
    }

    /**
     * Starts empty, so getItemCount returns 0 until setItems is called.
     */
    private ArrayList<DriveAndRestTimesSummaryItem> items = new ArrayList<DriveAndRestTimesSummaryItem>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SummaryItemViewHolder holder, int position) {
        holder.setData(items.get(position));
    }

    @Override
    public SummaryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; parent is passed
        // so that the item layout's parameters are applied.
        return new SummaryItemViewHolder(LayoutDriveAndRestSummaryItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false));
    }

    /**
     * Stores the caller's list without copying, so later changes to that list show once the
     * adapter is notified. A null list makes getItemCount throw NullPointerException.
     */
    public void setItems(ArrayList<DriveAndRestTimesSummaryItem> items) {
        this.items = items;
    }
}
