/*
 * Declares an empty abstract type in this package, with no state or behaviour.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer;

public abstract class TrailerManagementBase {
}
