package de.obvitix.mobile.android.spedionapp.ui.tools;

/**
 * Empty abstract class with no members; it cannot be instantiated directly.
 */
public abstract class ToolsMarkerThree {
}
