/*
 * Shows a filtered view of a caller-owned list. shown() picks either the full list or the last
 * filter result, and getCount, getItem, getPosition and getItemId all read through it. The
 * asynchronous Filter and notifyDataSetChanged both fill shownItems through filterItems.
 * Subclasses supply prepareFilter, run once per filtering, and passesFilter, run per item.
 */
package de.obvitix.mobile.android.spedionapp.util.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * ArrayAdapter over a list that stays owned by the caller. The filter only chooses which of its
 * items are shown; subclasses say how the filter text is prepared and which item passes it.
 * Changes to the list show after notifyDataSetChanged, with the current filter applied again.
 *
 * @param <T> item type
 * @param <F> prepared filter type
 */
public abstract class FilterableAdapter<T, F> extends ArrayAdapter<T> {

    private final List<T> items;

    /** null while no filter is set: all items are shown. */
    private List<T> shownItems;

    private CharSequence currentFilter;

    private Filter filter;

    public FilterableAdapter(Context context, int resource, List<T> items) {
        // No objects go to ArrayAdapter, so its own list stays empty. Every count and item lookup
        // is overridden to read the caller's list instead.
        super(context, resource);
        this.items = items != null ? items : new ArrayList<T>();
    }

    protected abstract F prepareFilter(CharSequence filter);

    protected abstract boolean passesFilter(T item, F filter);

    private List<T> shown() {
        return shownItems != null ? shownItems : items;
    }

    private List<T> filterItems(CharSequence constraint) {
        // A null or empty constraint yields null, which shown() treats as "all items".
        if (constraint == null || constraint.length() == 0) {
            return null;
        }
        F prepared = prepareFilter(constraint);
        List<T> result = new ArrayList<>();
        // Loops over a snapshot of the list, so filtering on the Filter's worker thread reads a
        // fixed copy.
        for (T item : new ArrayList<>(items)) {
            if (passesFilter(item, prepared)) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return shown().size();
    }

    @Override
    public T getItem(int position) {
        List<T> list = shown();
        // An out-of-range position gives null instead of throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public int getPosition(T item) {
        return shown().indexOf(item);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the shown list, so the same item gets another id after the filter
        // changes.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Runs the last published filter again, synchronously on the caller's thread, so added or
        // removed items are filtered before the list redraws.
        shownItems = filterItems(currentFilter);
        super.notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    List<T> filtered = filterItems(constraint);
                    results.values = filtered;
                    // For no filter the count is the full list size, matching what shown() will
                    // return.
                    results.count = filtered != null ? filtered.size() : items.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    currentFilter = constraint;
                    shownItems = (List<T>) results.values;
                    // Calls the base notify directly, because this adapter's notifyDataSetChanged
                    // would filter the items a second time.
                    FilterableAdapter.super.notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
