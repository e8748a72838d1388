/*
 * Declares an empty abstract class with no fields or methods.
 */
package de.obvitix.mobile.android.spedionapp.util.info;

public abstract class InfoBaseAlpha {
}
