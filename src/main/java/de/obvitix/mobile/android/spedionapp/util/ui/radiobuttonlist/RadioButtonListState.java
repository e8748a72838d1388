/*
 * Selection state of a list row: first choice, second choice, or none.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.radiobuttonlist;

public enum RadioButtonListState {
    Choice1, Choice2, Nothing
}
