/*
 * Builds a Dialog for an Activity and reports its int id.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.app.Activity;
import android.app.Dialog;

public interface IDialogCreator {

    int getDialogId();

    Dialog create(
        Activity activity);
}
