/*
 * Checked exception carrying no message or extra data.
 */
package de.obvitix.mobile.android.spedionapp.ui.login;

public class RetryLoginException extends Exception {

    private static final long serialVersionUID = 913797517634743159L;

}
