/*
 * Base for date or time dialogs that hand the currently chosen Date back through a listener when
 * the user leaves with back. enableBackbutton stores the listener, shows the layout's back button
 * and makes it report getDate() and then dismiss. The layout holding btn_dialog_back must already
 * be set, or findViewById returns null and the call fails. onBackPressed reports only once a
 * listener has been stored.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import de.obvitix.mobile.android.spedionapp.R;

import java.util.Date;

public abstract class AbstractObvitixDateOrTimeDialog extends ObvitixDialog {

    /**
     * Null until enableBackbutton is called, which keeps the hardware back key silent until then.
     */
    IObvitixDatePickerListener listener;

    public AbstractObvitixDateOrTimeDialog(Context context, String title) {
        super(context, title);
    }

    public abstract Date getDate();

    public void enableBackbutton(final IObvitixDatePickerListener listener) {
        this.listener = listener;
        Button backButton = findViewById(R.id.btn_dialog_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDateSelectedBackClick(getDate());
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onDateSelectedBackClick(getDate());
        }
        super.onBackPressed();
    }

    public interface IObvitixDatePickerListener {
        void onDateSelected(Date date);

        void onDateSelectedBackClick(Date date);
    }
}
