/*
 * Wraps a single view as the one-element list passed to SackOfViewsAdapter and lets callers hide
 * it. When showItems is false, the adapter reports zero rows, so a containing list shows nothing
 * from it until it is switched back on.
 */
package de.obvitix.mobile.android.spedionapp.util.adapter;

import android.view.View;

import java.util.ArrayList;

public class SwitchableViewAdapter extends SackOfViewsAdapter {
    private boolean showItems = true;
    private String nameForDebugging;

    /**
     * nameForDebugging is used only by toString.
     */
    public SwitchableViewAdapter(View headerView, String nameForDebugging) {
        super(toList(headerView));
        this.nameForDebugging = nameForDebugging;
    }

    @Override
    public int getCount() {
        // Only the reported count changes; the wrapped view itself is kept.
        if (showItems) return super.getCount();
        else return 0;
    }

    @Override
    public String toString() {
        return "SwitchableViewAdapter{"
                + "showItems=" + showItems
                + ", name='" + nameForDebugging + '\''
                + '}';
    }

    private static ArrayList<View> toList(View headerView) {
        ArrayList<View> headerViews = new ArrayList<>(1);
        headerViews.add(headerView);
        return headerViews;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public boolean isShowItems() {
        return showItems;
    }

    public void setShowItems(boolean showItems) {
        this.showItems = showItems;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
