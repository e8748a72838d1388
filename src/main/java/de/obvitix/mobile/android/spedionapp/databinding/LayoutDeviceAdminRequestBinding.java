/*
 * Binds the device admin request layout: a LinearLayout root with one Button and one TextView,
 * found by the ids button4 and textView6. inflate builds R.layout.layout_device_admin_request and
 * passes its root to bind. bind throws naming the first absent id, so a returned binding has both
 * fields set.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutDeviceAdminRequestBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button button4;

    @NonNull
    public final TextView textView6;

    private LayoutDeviceAdminRequestBinding(@NonNull
    LinearLayout rootView, @NonNull
    Button button4, @NonNull
    TextView textView6) {
        this.rootView = rootView;
        this.button4 = button4;
        this.textView6 = textView6;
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
    public static LayoutDeviceAdminRequestBinding inflate(@NonNull
    LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDeviceAdminRequestBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind gets the new root, not parent; attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_device_admin_request, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDeviceAdminRequestBinding bind(@NonNull
    View rootView) {
        int id;
        // A break from either check jumps past the return to the throw, with id still naming the
        // failed lookup.
        missingId: {
            id = R.id.button4;
            Button button4 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button4 == null) {
                break missingId;
            }

            // Checked second, so if both views are missing, button4 is the id reported.
            id = R.id.textView6;
            TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new LayoutDeviceAdminRequestBinding((LinearLayout) rootView, button4, textView6);
        }
        // The resource name gives the full package:id/entry form of the missing id for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
