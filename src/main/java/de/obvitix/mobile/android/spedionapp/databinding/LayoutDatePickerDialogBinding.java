/*
 * Binds the date picker dialog layout: a LinearLayout root holding back and OK buttons and a
 * DatePicker. inflate builds R.layout.layout_date_picker_dialog and passes its root to bind. bind
 * looks the three children up in order and throws naming the first absent id; otherwise every
 * field is non-null.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutDatePickerDialogBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnDialogBack;

    @NonNull
    public final Button btnDialogOk;

    /**
     * The binding attaches no listeners and reads no date; it only hands out the picker and the
     * two buttons.
     */
    @NonNull
    public final DatePicker datePicker1;

    private LayoutDatePickerDialogBinding(@NonNull
    LinearLayout rootView, @NonNull
    Button btnDialogBack, @NonNull
    Button btnDialogOk, @NonNull
    DatePicker datePicker1) {
        this.rootView = rootView;
        this.btnDialogBack = btnDialogBack;
        this.btnDialogOk = btnDialogOk;
        this.datePicker1 = datePicker1;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    // Same root, typed as a plain View.
    @NonNull
    public View getRootView() {
        return getRoot();
    }

    @NonNull
    public static LayoutDatePickerDialogBinding inflate(@NonNull
    LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDatePickerDialogBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives the new root; with attachToParent true, parent
        // must be non-null.
        View root = inflater.inflate(R.layout.layout_date_picker_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDatePickerDialogBinding bind(@NonNull
    View rootView) {
        int id;
        // Each break skips the return and goes to the throw with id set to the lookup that failed.
        missingId: {
            id = R.id.btn_dialog_back;
            Button btnDialogBack = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnDialogBack == null) {
                break missingId;
            }

            id = R.id.btn_dialog_ok;
            Button btnDialogOk = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnDialogOk == null) {
                break missingId;
            }

            // Checked last, so if the picker and a button are both absent, the button id is
            // reported.
            id = R.id.datePicker1;
            DatePicker datePicker1 = (DatePicker) ViewBindings.findChildViewById(rootView, id);
            if (datePicker1 == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new LayoutDatePickerDialogBinding((LinearLayout) rootView, btnDialogBack, btnDialogOk, datePicker1);
        }
        // For example, with btn_dialog_ok missing, the message ends in id/btn_dialog_ok.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
