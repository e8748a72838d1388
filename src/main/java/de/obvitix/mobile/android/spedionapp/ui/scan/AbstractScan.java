/*
 * Declares an empty abstract class with no fields or methods, so a subclass inherits nothing from
 * it.
 */
package de.obvitix.mobile.android.spedionapp.ui.scan;

public abstract class AbstractScan {
}
