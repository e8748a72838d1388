/*
 * An empty abstract class that declares no members and has no behaviour of its own.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour;

public abstract class TourBase {
}
