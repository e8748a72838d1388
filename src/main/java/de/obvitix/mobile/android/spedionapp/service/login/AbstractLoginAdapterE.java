/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package de.obvitix.mobile.android.spedionapp.service.login;

public abstract class AbstractLoginAdapterE {
}
