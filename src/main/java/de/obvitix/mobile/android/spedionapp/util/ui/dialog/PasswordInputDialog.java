/*
 * Asks for a password in a masked text field and compares the entry with the expected password. A
 * match reports the entry's length to the IPasswordInputDialogListener and closes the dialog. Each
 * mismatch increments a counter, shows the count in the description and clears the field. Reaching
 * the retry limit reports failure and closes the dialog.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.OnTextDialogListener;

public class PasswordInputDialog extends TextEditDialogeWithBackButton {

    /**
     * Counts failed attempts for this dialog instance. A limit of 3 closes the dialog on the third
     * wrong entry, and a limit of 0 or less closes it on the first.
     */
    private int cnt = 0;

    public PasswordInputDialog(Context context, String title, String descText, final String password, final int passwordRetryLimit, final IPasswordInputDialogListener listener, boolean setPassword) {
        super(context, title, descText, context.getString(R.string.password), null, InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT, null, true);
        if (setPassword) {
            setText(password);
        }
        setOnTextDialogListener(new OnTextDialogListener() {
            public void onTextEdit(String result) {
                if (result == null || !result.equals(password)) {
                    cnt++;
                    setDescText(MessageFormatWithQuoteEscaping.format(getContext().getString(R.string.passwort_not_valid_retry), cnt));
                    setText(null);
                    if (cnt >= passwordRetryLimit) {
                        listener.onPasswordFailure();
                        exit();
                    }
                } else {
                    listener.onPasswordOK(result.length());
                    exit();
                }
            }
        });
    }

    @Override
    public void onDialogOKClick(View v) {
        // Blanks the previous retry message before the entry is handed on.
        setDescText(" ");
        informListeners(getText());
    }
}
