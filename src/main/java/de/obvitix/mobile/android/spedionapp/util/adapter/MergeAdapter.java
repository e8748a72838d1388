/*
 * Joins several list adapters into one list of rows. Every positional call walks the pieces in
 * order, subtracting each piece's count until the position falls inside one piece. The call is
 * then delegated with the local position. One shared observer turns any change in a piece into a
 * change notice for the whole merge.
 */
package de.obvitix.mobile.android.spedionapp.util.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins several adapters and single views into one list, in the order they were added. A view
 * added with addView is its own row and its own item.
 */
public class MergeAdapter extends BaseAdapter {

    private final List<ListAdapter> pieces = new ArrayList<>();

    /**
     * Registered on every added piece, so a change in any of them redraws the merged list.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
        adapter.registerDataSetObserver(observer);
        // Refreshes the list right away because the new piece adds rows.
        notifyDataSetChanged();
    }

    public boolean hasAdapter(ListAdapter adapter) {
        // Membership is decided by equals on the list of pieces.
        return pieces.contains(adapter);
    }

    /**
     * The row is not clickable.
     */
    public void addView(View view) {
        addView(view, false);
    }

    public void addView(View view, boolean enabled) {
        List<View> list = new ArrayList<>(1);
        list.add(view);
        addAdapter(new SingleViewAdapter(list, enabled));
    }

    /**
     * The adapter that holds the row at this position, or null past the end.
     */
    public ListAdapter getAdapter(int position) {
        // With pieces of sizes 3 and 2, position 4 is not below 3, so it becomes 1 and falls in
        // the second piece as its row 1.
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece;
            }
            position -= size;
        }
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (ListAdapter piece : pieces) {
            // Counts are summed on every call, so a piece that changes its size is seen without
            // any stored total.
            total += piece.getCount();
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.getItem(position);
            }
            position -= size;
        }
        // Past the end, getItem gives null, getItemId -1, getView null and isEnabled false.
        return null;
    }

    @Override
    public long getItemId(int position) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.getItemId(position);
            }
            position -= size;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.getView(position, convertView, parent);
            }
            position -= size;
        }
        return null;
    }

    /**
     * Rows are not recycled across the pieces: adapters and views may be added after the list
     * got this adapter, and the number of view types a ListView knows can't change then.
     */
    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes ListView ask isEnabled for each row, so every piece decides about its own
        // rows.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.isEnabled(position);
            }
            position -= size;
        }
        return false;
    }

    /**
     * Wraps the one view of addView and makes both enabled checks return the flag given there.
     */
    private static class SingleViewAdapter extends SackOfViewsAdapter {
        private final boolean enabled;

        SingleViewAdapter(List<View> views, boolean enabled) {
            super(views);
            this.enabled = enabled;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return enabled;
        }

        @Override
        public boolean isEnabled(int position) {
            return enabled;
        }
    }
}
