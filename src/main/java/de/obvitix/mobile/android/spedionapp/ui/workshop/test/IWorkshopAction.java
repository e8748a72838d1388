/*
 * A named action offered by a test, with the listener that runs when it is clicked.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test;

public interface IWorkshopAction {

    String getName();

    IWorkshopActionClickListener getListener();
}
