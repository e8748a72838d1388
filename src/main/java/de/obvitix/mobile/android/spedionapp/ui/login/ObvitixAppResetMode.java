/*
 * Enumerates exactly three reset modes for the app.
 */
package de.obvitix.mobile.android.spedionapp.ui.login;

public enum ObvitixAppResetMode {
    KEEP_CUSTOMER, REMOVE_CUSTOMER, CLEAR_ALL_DATA
}
