/*
 * Builds app-styled alert dialogs with one positive button that can also be pressed automatically
 * after a delay. Every text variant of get funnels into the View variant, which sets the custom
 * title, the content and a wrapped positive listener that first cancels any pending timeout. The
 * timeout variant posts a Runnable on a main-looper Handler. The button wrapper and dismiss both
 * go through stopTimeout, and the Runnable checks isShowing, so a real press or close cancels the
 * automatic one. show restyles the buttons after the base show has created them.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.CustomAlertDialogBuilder;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.CustomDialogTextView;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.CustomDialogTitleView;

/**
 * Dialog with a title, a text (or any view) and one positive button. A null listener just closes
 * the dialog. The timeout variant presses the button by itself once the time has passed.
 */
public class TextDialog extends AlertDialog {

    /**
     * Bound to the main looper, so the timeout Runnable runs on the UI thread whichever thread
     * built the dialog.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null unless the timeout variant of get was used; stopTimeout checks for that.
     */
    private Runnable timeoutRunnable;

    protected TextDialog(Context context) {
        super(context);
    }

    /**
     * Builder with the custom title and message views of the app, for callers that add their own
     * buttons.
     */
    public static AlertDialog.Builder getBuilder(Context context, String title, String text) {
        // Returned unbuilt, so the caller still adds buttons and calls create or show.
        AlertDialog.Builder builder = new CustomAlertDialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(text);
        return builder;
    }

    public static TextDialog get(Context context, String title, String text, String positiveText) {
        return get(context, title, text, positiveText, null);
    }

    public static TextDialog get(Context context, String title, String text, String positiveText,
            DialogInterface.OnClickListener positiveListener) {
        // Concatenating with an empty string turns a null text into the visible text "null"
        // instead of passing null on.
        return get(context, title, new CustomDialogTextView(text + "", context), positiveText, positiveListener);
    }

    public static TextDialog get(Context context, String title, String text, String positiveText,
            DialogInterface.OnClickListener positiveListener, boolean cancelable) {
        TextDialog dialog = get(context, title, text, positiveText, positiveListener);
        // Applied after construction. With false, back presses and outside taps no longer close
        // the dialog, and only the button does.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * After timeoutInMs (if above 0) the dialog closes and timeoutListener is called as if its
     * button was pressed. Pressing the button before stops the timeout.
     */
    public static TextDialog get(Context context, String title, String text, String positiveText,
            final DialogInterface.OnClickListener positiveListener, long timeoutInMs,
            final DialogInterface.OnClickListener timeoutListener) {
        final TextDialog dialog = get(context, title, text, positiveText, positiveListener);
        // The Runnable acts only while the dialog is showing, so a timeout that fires before show
        // or after a close does nothing. dismiss runs before the listener, so the listener always
        // sees a closed dialog.
        dialog.timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    if (timeoutListener != null) {
                        // The timeout listener gets BUTTON_POSITIVE as which, so it cannot tell an
                        // automatic press from a real one by that argument.
                        timeoutListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            }
        };
        // Callers pass -1 for "no timeout" (AbstractDriverManagementWorker, AbstractTrailerManagementWorker).
        if (timeoutInMs > 0) {
            // The delay starts here, when the dialog is built, not at show. With timeoutInMs 5000
            // and show called two seconds later, the dialog stays up about three seconds.
            dialog.timeoutHandler.postDelayed(dialog.timeoutRunnable, timeoutInMs);
        }
        return dialog;
    }

    public static TextDialog get(Context context, String title, View content, String positiveText,
            final DialogInterface.OnClickListener positiveListener) {
        final TextDialog dialog = new TextDialog(context);
        // As with the text, a null title is shown as "null".
        dialog.setCustomTitle(new CustomDialogTitleView(title + "", context));
        dialog.setView(content);
        // The wrapper always stops the timeout before calling the caller's listener, so a press
        // within the delay cancels the automatic press. AlertDialog then closes itself after the
        // button.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                dialog.stopTimeout();
                if (positiveListener != null) {
                    positiveListener.onClick(d, which);
                }
            }
        });
        return dialog;
    }

    public static TextDialog show(Context context, String title, String text, String positiveText) {
        return show(context, title, text, positiveText, null);
    }

    public static TextDialog show(Context context, String title, String text, String positiveText,
            DialogInterface.OnClickListener positiveListener) {
        TextDialog dialog = get(context, title, text, positiveText, positiveListener);
        dialog.show();
        return dialog;
    }

    @Override
    public void show() {
        // The button views exist only after the base show has created the dialog's views, so the
        // restyling must follow this call.
        super.show();
        // Same button size as the dialogs of CustomAlertDialogBuilder.
        for (int which : new int[]{BUTTON_POSITIVE, BUTTON_NEGATIVE}) {
            // getButton returns null for a button that was never set, and the check skips it; this
            // class itself only sets the positive one.
            TextView button = getButton(which);
            if (button != null) {
                // getDimension returns pixels already scaled for the screen, so the size is
                // applied as COMPLEX_UNIT_PX to avoid scaling it twice.
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.text_size_medium));
            }
        }
    }

    @Override
    public void dismiss() {
        // Every close passes through here: button, timeout, cancel or a caller's dismiss. As a
        // result, no posted timeout outlives the dialog.
        stopTimeout();
        super.dismiss();
    }

    /**
     * removeCallbacks on a Runnable that already ran or was never posted does nothing, so repeated
     * calls are harmless.
     */
    private void stopTimeout() {
        if (timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }
}
