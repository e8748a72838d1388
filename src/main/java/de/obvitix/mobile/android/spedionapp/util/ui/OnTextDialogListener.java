/*
 * Callback receiving the new text after it was edited.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

public interface OnTextDialogListener {

    public void onTextEdit(String newText);
}
