/*
 * Shows POI result entries in a filterable list. getView reuses row views through a ViewHolder
 * kept as the view tag. Each row hides the name, address or icon when it is missing, and shows the
 * distance with one decimal. Filtering lowercases the query once in prepareFilter, then asks each
 * entry's passesFilter.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi;

import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutPoiResultListItemBinding;
import de.obvitix.mobile.android.spedionapp.model.poi.PoiEntry;
import de.obvitix.mobile.android.spedionapp.util.adapter.FilterableAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class PoiAdapter extends FilterableAdapter<PoiEntry, String> {
    /**
     * Pattern "0.0" keeps one decimal, so 3.456 km is shown as "3.5 km".
     */
    private final DecimalFormat format = new DecimalFormat("0.0");

    private final ContextWrapper context;

    public PoiAdapter(ContextWrapper context, List<PoiEntry> poiList) {
        super(context, R.layout.layout_poi_result_list_item, poiList);
        this.context = context;

        // Changes to the list do not refresh the view by themselves; callers must call
        // notifyDataSetChanged.
        setNotifyOnChange(false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only newly inflated rows get a holder; recycled rows already carry one as their tag.
        if (convertView == null) {
            LayoutPoiResultListItemBinding binding =
                    LayoutPoiResultListItemBinding.inflate(LayoutInflater.from(context),
                            parent,
                            false);
            convertView = binding.getRoot();
            holder = new ViewHolder(binding);
            convertView.setTag(holder);
        }

        holder = (ViewHolder) convertView.getTag();
        PoiEntry poiEntry = this.getItem(position);

        if (poiEntry != null) {

            if (poiEntry.name != null && !poiEntry.name.equals("")) {
                holder.binding.listPoiEntryName.setVisibility(View.VISIBLE);
                holder.binding.listPoiEntryName.setText(poiEntry.name);
            } else {
                holder.binding.listPoiEntryName.setVisibility(View.GONE);
            }

            String addrString = poiEntry.buildAddressString();

            if (!addrString.isEmpty()) {
                holder.binding.listPoiEntryAddress.setVisibility(View.VISIBLE);
                holder.binding.listPoiEntryAddress.setText(addrString);
            } else {
                holder.binding.listPoiEntryAddress.setVisibility(View.GONE);
            }

            if (poiEntry.distanceInKm != null) {
                String text = this.format.format(poiEntry.distanceInKm) + " km";
                holder.binding.listPoiEntryDistance.setText(text);
            } else {
                // Cleared explicitly so a recycled row does not keep the previous entry's
                // distance.
                holder.binding.listPoiEntryDistance.setText("");
            }

            if (poiEntry.getIcon(this.context) != null) {
                holder.binding.ivPoiResultEntryIcon.setImageBitmap(poiEntry.getIcon(this.context));
                holder.binding.ivPoiResultEntryIcon.setVisibility(View.VISIBLE);
            } else {
                holder.binding.ivPoiResultEntryIcon.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    @Override
    protected boolean passesFilter(PoiEntry poiEntry, String filter) {
        return poiEntry.passesFilter(filter);
    }

    @Override
    protected String prepareFilter(CharSequence filter) {
        // Lowercased with the default locale so that passesFilter receives a normalized string.
        return filter.toString().toLowerCase();
    }

    public static class ViewHolder {
        LayoutPoiResultListItemBinding binding;

        public ViewHolder(LayoutPoiResultListItemBinding binding) {
            this.binding = binding;
        }
    }
}
