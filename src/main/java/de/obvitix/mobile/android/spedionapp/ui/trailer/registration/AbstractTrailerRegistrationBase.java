/*
 * Abstract class with no members, state or behaviour.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.registration;

public abstract class AbstractTrailerRegistrationBase {
}
