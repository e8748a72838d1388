/*
 * Implemented by views that display a BarViewData value.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

public interface IBarView {
    void setValue(BarViewData value);
}
