/*
 * Builds a TextDialog that has a custom title view, a custom text view and both a positive and a
 * negative button. The dialog is never cancelable when returned, and a null click listener is
 * replaced by one that does nothing.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.content.ContextWrapper;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;

public class TextDialogWithNegativeButton extends TextDialog {

  private TextDialogWithNegativeButton(ContextWrapper context) {
    super(context);
  }

  public static TextDialogWithNegativeButton get(ContextWrapper context,
      final String title,
      final String value,
      final String positiveText,
      final String negativeText,
      final DialogInterface.OnClickListener positiveListener,
      final DialogInterface.OnClickListener negativeListener) {

    // Substitutes a listener with an empty body, so each button is always given a non-null
    // listener.
    DialogInterface.OnClickListener tmpPositiveListener = positiveListener;
    if (tmpPositiveListener == null) {
      tmpPositiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
      };
    }

    DialogInterface.OnClickListener tmpNegativeListener = negativeListener;
    if (tmpNegativeListener == null) {
      tmpNegativeListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
      };
    }

		TextDialogWithNegativeButton dialog = new TextDialogWithNegativeButton(context);

		// Concatenating with "" turns a null title or value into the text "null" before it reaches
		// the views.
		dialog.setCustomTitle(new CustomDialogTitleView(title + "", context));
		dialog.setView(new CustomDialogTextView(value + "", context));
		// Callers that need a cancelable dialog must override this after get returns, as
		// ObvitixTextDialogFragment does.
		dialog.setCancelable(false);
		dialog.setButton(BUTTON_POSITIVE, positiveText, tmpPositiveListener);
		dialog.setButton(BUTTON_NEGATIVE, negativeText, tmpNegativeListener);
		
		return dialog;
	}

}
