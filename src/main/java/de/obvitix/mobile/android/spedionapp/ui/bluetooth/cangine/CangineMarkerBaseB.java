/*
 * Empty abstract class; it declares no fields, methods or constructors.
 */
package de.obvitix.mobile.android.spedionapp.ui.bluetooth.cangine;

public abstract class CangineMarkerBaseB {
}
