/*
 * Empty abstract class with no members, so subclasses inherit nothing from it.
 */
package de.obvitix.mobile.android.spedionapp.ui.update;

public abstract class UpdateBase {
}
