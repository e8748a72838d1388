/*
 * AlertDialog builder that swaps in the app's own title and message views and enlarges the
 * buttons. The setTitle and setMessage overloads wrap their text in CustomDialogTitleView and
 * CustomDialogTextView. create attaches a show listener that sets every present button to the
 * medium text size.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.obvitix.mobile.android.spedionapp.R;

public class CustomAlertDialogBuilder extends AlertDialog.Builder {
    private final Context mContext;

    public CustomAlertDialogBuilder(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        // Sizes are applied on show because the dialog's buttons are not available before it has
        // been created.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (dialog instanceof AlertDialog) {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    TextView button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    // A button missing because its text was never set comes back null and is
                    // skipped.
                    if (button != null) {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_medium));
                    }
                    button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    if (button != null) {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_medium));
                    }
                    button = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                    if (button != null) {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_medium));
                    }
                }
            }
        });
        return dialog;
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        // The message goes in as the dialog's custom view, replacing any view set earlier; with a
        // null message, `+ ""` shows the text "null".
        setView(new CustomDialogTextView(message + "", mContext));
        return this;
    }

    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        setCustomTitle(new CustomDialogTitleView(title + "", mContext));
        return this;
    }

    @Override
    public AlertDialog.Builder setMessage(int messageID) {
        // Resolves the id and then delegates, so resource messages get the same custom view.
        return setMessage(mContext.getString(messageID));
    }

    @Override
    public AlertDialog.Builder setTitle(int titleID) {
        // Resolves the id and then delegates to the CharSequence overload, so resource titles get
        // the custom title view.
        return setTitle(mContext.getString(titleID));
    }

}
