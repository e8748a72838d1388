/*
 * Callbacks for the outcome of a password dialog; success callbacks carry the dialog's id.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

public interface IPasswordInputDialogListener {
    void onPasswordFailure();

    void onPasswordOK(int dialogid);

    void onPasswordOKBackClick(int dialogid);
}
