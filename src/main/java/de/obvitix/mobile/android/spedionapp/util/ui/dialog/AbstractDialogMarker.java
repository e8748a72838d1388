/*
 * Declares an empty abstract class with no members or behavior.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

public abstract class AbstractDialogMarker {

}
