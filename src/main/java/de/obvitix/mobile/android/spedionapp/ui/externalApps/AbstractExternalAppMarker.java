/*
 * Declares an empty abstract class with no members or behavior.
 */
package de.obvitix.mobile.android.spedionapp.ui.externalApps;

public abstract class AbstractExternalAppMarker {

}
