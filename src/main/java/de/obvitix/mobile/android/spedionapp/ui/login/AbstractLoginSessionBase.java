/*
 * Declares an abstract class with no members of its own.
 */
package de.obvitix.mobile.android.spedionapp.ui.login;

public abstract class AbstractLoginSessionBase {

}
