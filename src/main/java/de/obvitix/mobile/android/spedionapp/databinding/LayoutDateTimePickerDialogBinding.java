/*
 * Binds the date-time picker dialog layout, whose LinearLayout root must contain back and OK
 * buttons; no picker view is bound. inflate builds R.layout.layout_date_time_picker_dialog and
 * passes its root to bind. bind throws naming the first of the two ids it cannot find.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutDateTimePickerDialogBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnDialogBack;

    @NonNull
    public final Button btnDialogOk;

    private LayoutDateTimePickerDialogBinding(@NonNull
    LinearLayout rootView, @NonNull
    Button btnDialogBack, @NonNull
    Button btnDialogOk) {
        this.rootView = rootView;
        this.btnDialogBack = btnDialogBack;
        this.btnDialogOk = btnDialogOk;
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
    public static LayoutDateTimePickerDialogBinding inflate(@NonNull
    LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDateTimePickerDialogBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the return value is the new root; attachToParent true then
        // needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.layout_date_time_picker_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDateTimePickerDialogBinding bind(@NonNull
    View rootView) {
        int id;
        // A break skips the return and reaches the throw with id naming the button that was
        // missing.
        missingId: {
            // The date picker dialog binding uses the same button ids, which does not clash,
            // because lookups only search below this root.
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

            // Throws ClassCastException if the root is not a LinearLayout.
            return new LayoutDateTimePickerDialogBinding((LinearLayout) rootView, btnDialogBack, btnDialogOk);
        }
        // If both buttons are missing, the message names btn_dialog_back, since it is checked
        // first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
