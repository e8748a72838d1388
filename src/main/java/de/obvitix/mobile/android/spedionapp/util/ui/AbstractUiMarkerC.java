/*
 * Declares an empty abstract class with no fields or methods.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

public abstract class AbstractUiMarkerC {
}
