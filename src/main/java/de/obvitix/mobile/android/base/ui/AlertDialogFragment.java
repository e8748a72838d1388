/*
 * Shows a one-button dialog built from the arguments stored by newInstance. Title, message, label
 * and icon are kept in the arguments bundle, and onCreateDialog reads everything from there and
 * nothing from fields. This lets the fragment manager rebuild the same dialog after re-creation.
 */
package de.obvitix.mobile.android.base.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog with a title, a message and one button that closes it; kept by the fragment manager
 * across configuration changes.
 */
public class AlertDialogFragment extends DialogFragment {

    private static final String ICON = "icon";
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String POSITIVE = "positive";

    /**
     * @param iconId drawable resource of the title icon, or -1 for none
     */
    public static AlertDialogFragment newInstance(int iconId, String title, String message, String positiveButtonLabel) {
        Bundle args = new Bundle();
        args.putInt(ICON, iconId);
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(POSITIVE, positiveButtonLabel);
        AlertDialogFragment fragment = new AlertDialogFragment();
        // The arguments must be set before the fragment is added, because onCreateDialog reads
        // them through requireArguments.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // The null click listener still lets the button close the dialog, since AlertDialog
        // dismisses itself on button clicks.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(MESSAGE))
                .setPositiveButton(args.getString(POSITIVE), null);
        // Only a positive id sets an icon, so both -1 and 0 mean no icon.
        if (args.getInt(ICON, -1) > 0) {
            builder.setIcon(args.getInt(ICON));
        }
        return builder.create();
    }
}
