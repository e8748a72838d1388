/*
 * Callback run when a workshop action is clicked; it receives no arguments.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test;

public interface IWorkshopActionClickListener {
    void onClick();
}
