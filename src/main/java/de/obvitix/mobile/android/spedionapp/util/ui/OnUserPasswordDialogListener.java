/*
 * Callback receiving the user name and password that were entered.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

public interface OnUserPasswordDialogListener {
	public void onUserPasswordEdit(
        String userName, String password);
}
