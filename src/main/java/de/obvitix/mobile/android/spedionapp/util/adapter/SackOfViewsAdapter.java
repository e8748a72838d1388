/*
 * Serves a list of prebuilt views as list rows. Each position returns its own view as both item
 * and row, ignoring convertView. Every row is reported as disabled, so none is clickable.
 */
package de.obvitix.mobile.android.spedionapp.util.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a fixed list of ready-made views. Each row is its own view, so rows are never
 * recycled; the item of a row is the view itself.
 */
public class SackOfViewsAdapter extends BaseAdapter {

    private final List<View> views;

    public SackOfViewsAdapter(List<View> views) {
        // The caller's list is kept, not copied, so its later changes show after
        // notifyDataSetChanged. A null list counts as empty.
        this.views = views != null ? views : new ArrayList<View>();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions throw from List.get.
        return views.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The rows are not recycled: each position always shows its own view.
     */
    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Subclasses such as MergeAdapter's single-view wrapper override this to make rows
        // clickable.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return views.get(position);
    }
}
