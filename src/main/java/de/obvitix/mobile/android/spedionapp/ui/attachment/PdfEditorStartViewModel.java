/*
 * Keeps launch and result state for PdfEditorStartActivity across configuration changes, so the
 * editor launches only once.
 */
package de.obvitix.mobile.android.spedionapp.ui.attachment;

import android.content.Intent;

import androidx.lifecycle.ViewModel;

public class PdfEditorStartViewModel extends ViewModel {
    boolean isPdfOpenedOnce = false;
    boolean isPdfEdited = false;
    Intent resultIntent;
}
