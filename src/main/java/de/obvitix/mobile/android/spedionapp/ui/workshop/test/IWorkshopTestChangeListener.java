/*
 * Callback that a test or category publisher invokes when its content changes.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test;

public interface IWorkshopTestChangeListener {
    public void onChange();
}
