/*
 * Packaging direction with a numeric order type ID: Unload maps to 5, and Load and None both map
 * to 4.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging;

public enum PackagingAction {
    Load,
    Unload,
    None;


    public int getOrderTypeID() {
        switch (this) {
            case Unload: {
                return 5;
            }
            // Load and None share this branch.
            default: {
                return 4;
            }
        }
    }
}
