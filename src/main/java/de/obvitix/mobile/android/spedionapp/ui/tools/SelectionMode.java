/*
 * Holds two integer mode constants: MODE_OPEN is 1 and MODE_CREATE is 0.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

public class SelectionMode {
    public static final int MODE_OPEN = 1;
    public static final int MODE_CREATE = 0;
}
