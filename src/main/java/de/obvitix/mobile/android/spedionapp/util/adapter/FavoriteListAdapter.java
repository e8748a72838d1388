/*
 * Simple list adapter that gives rows of type FavoriteItemView a reference back to itself and
 * their position in getView. Favourite taps are then spread out through
 * notifyOnFavoriteClickListeners to every listener registered with addOnFavoriteClickListener.
 */
package de.obvitix.mobile.android.spedionapp.util.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import de.obvitix.mobile.android.spedionapp.ui.view.FavoriteItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter whose rows are FavoriteItemViews: a tap on a row's star is passed on to the
 * registered IOnFavoriteClickListeners with the row position.
 */
public class FavoriteListAdapter extends SimpleAdapter {

    private final List<IOnFavoriteClickListener> favoriteClickListeners = new ArrayList<>();

    public FavoriteListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    public void addOnFavoriteClickListener(IOnFavoriteClickListener listener) {
        favoriteClickListeners.add(listener);
    }

    public void notifyOnFavoriteClickListeners(int position) {
        // Iterates a copy, so a listener may add listeners while being notified without a
        // ConcurrentModificationException.
        for (IOnFavoriteClickListener listener : new ArrayList<>(favoriteClickListeners)) {
            listener.onFavoriteClicked(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Rows built from other view classes are returned unbound and report no taps.
        if (view instanceof FavoriteItemView) {
            ((FavoriteItemView) view).bindViewInit(this, position);
        }
        return view;
    }
}
