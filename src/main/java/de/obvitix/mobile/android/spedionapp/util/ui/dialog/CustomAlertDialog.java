/*
 * Alert dialog built from a layout that closes itself after a timeout. getCustomDialog inflates
 * the layout, sets the branding icon and the button listener, and hands the timeout to a
 * SameThreadTimeoutHelper. The helper's runnable tears the helper down and cancels the dialog if
 * it is still showing.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.timeout.SameThreadTimeoutHelper;

public class CustomAlertDialog extends AlertDialog {

    /**
     * new Handler() binds to the constructing thread's looper, so the dialog must be created on a
     * thread that has one, normally the UI thread.
     */
    SameThreadTimeoutHelper timeoutHelper = new SameThreadTimeoutHelper(new Handler());
    private Context context;
    // cancels the dialog once the timeout has elapsed
    private Runnable dialogRunnable = new Runnable() {
        public void run() {
            // The helper is destroyed before cancel, so this runnable fires only once.
            timeoutHelper.destroy();
            if (isShowing()) {
                try {
                    cancel();
                } catch (IllegalArgumentException e) {
                    LogEx.e("Activity already died: " + getOwnerActivity(), e);
                }
            }
        }
    };

    public CustomAlertDialog(Context mContext) {
        super(mContext);
        context = mContext;
    }

    /**
     * The layout must contain iv_read_textmessage_dialog and a view with buttonID, or the lookups
     * return null and the calls after them fail. The timeout is handed over here, before the
     * dialog is shown. Returns this so the caller can chain show().
     */
    public CustomAlertDialog getCustomDialog(int layout, int buttonID, View.OnClickListener buttonClickListener, long timeout) {

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog_layout = li.inflate(layout, null);
        ImageView iv_read_textmessage_dialog = dialog_layout.findViewById(R.id.iv_read_textmessage_dialog);
        iv_read_textmessage_dialog.setImageResource(CompanyBrandingHelper.getBrandingIcon(new ContextWrapper(context)));
        this.setView(dialog_layout);
        Button btn_confirm = dialog_layout.findViewById(buttonID);
        btn_confirm.setOnClickListener(buttonClickListener);
        timeoutHelper.init();
        timeoutHelper.setTimeout(timeout, dialogRunnable);
        return this;
    }
}
