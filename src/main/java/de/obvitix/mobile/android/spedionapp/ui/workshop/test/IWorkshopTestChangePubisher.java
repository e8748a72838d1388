/*
 * Change-listener registration shared by workshop tests and categories through IWorkshopTest and
 * IWorkshopTestCategory.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test;

public interface IWorkshopTestChangePubisher {
    void addListener(IWorkshopTestChangeListener listener);

    void removeListener(IWorkshopTestChangeListener listener);
}
