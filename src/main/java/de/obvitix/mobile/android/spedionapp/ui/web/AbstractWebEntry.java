/*
 * Declares an empty abstract class with no fields or methods.
 */
package de.obvitix.mobile.android.spedionapp.ui.web;

public abstract class AbstractWebEntry {
}
