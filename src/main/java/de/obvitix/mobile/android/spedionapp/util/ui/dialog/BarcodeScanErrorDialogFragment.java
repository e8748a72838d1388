/*
 * Shows a barcode scan error as a retained dialog fragment with one positive button. newInstance
 * packs title, message, button text, sound name and the edit-text flag into the arguments, and
 * onCreateDialog reads them back to build a TextDialog around a BarcodeScanErrorDialogView. Clicks
 * and cancels go to the hosting activity, and only if onAttach found that it implements
 * DialogFragmentListenerWithBackClick.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;

public class BarcodeScanErrorDialogFragment extends AbstractObvitixDialogFragment {
    public static final String EXTRA_POSITIVE = "EXTRA_POSITIVE";
    public static final String EXTRA_SCAN_SOUND = "EXTRA_SCAN_SOUND";
    public static final String EXTRA_INCLUDE_EDIT_TEXT = "EXTRA_INCLUDE_EDIT_TEXT";
    private ObvitixTextDialogFragment.DialogFragmentListenerWithBackClick mListener;

    /**
     * Title and message use the literal keys "EXTRA_TITLE" and "EXTRA_VALUE", which onCreateDialog
     * must read with the same strings.
     */
    private static Bundle buildBundle(String title, String message, String positive, String scanSound, boolean includeEditText) {
        Bundle bundle = new Bundle(8);
        bundle.putString("EXTRA_TITLE", title);
        bundle.putString("EXTRA_VALUE", message);
        bundle.putString(EXTRA_POSITIVE, positive);
        bundle.putString(EXTRA_SCAN_SOUND, scanSound);
        bundle.putBoolean(EXTRA_INCLUDE_EDIT_TEXT, includeEditText);
        return bundle;
    }

    public static BarcodeScanErrorDialogFragment newInstance(String title, String message, String positive, String scanSound, boolean includeEditText) {
        BarcodeScanErrorDialogFragment fragment = new BarcodeScanErrorDialogFragment();
        fragment.setArguments(buildBundle(title, message, positive, scanSound, includeEditText));
        return fragment;
    }

    /**
     * Forwards the positive click to the activity listener; with no listener the click only closes
     * the dialog.
     */
    private DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (mListener != null) {
                mListener.onDialogPositiveClick(BarcodeScanErrorDialogFragment.this);
            }
        }
    };

    /**
     * Keeps the activity as listener only when it implements the interface; otherwise clicks and
     * cancels go unreported.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ObvitixTextDialogFragment.DialogFragmentListenerWithBackClick) {
            mListener = (ObvitixTextDialogFragment.DialogFragmentListenerWithBackClick) activity;
        }
    }

    /**
     * Any cancel, such as the back key or a touch outside, is reported as a back press.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onDialogBackPressed(BarcodeScanErrorDialogFragment.this);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the fragment instance across configuration changes, so mListener and the arguments
        // survive a rotation.
        setRetainInstance(true);
        Bundle bundle = getArguments();
        String title = bundle.getString("EXTRA_TITLE");
        String message = bundle.getString("EXTRA_VALUE");
        String positive = bundle.getString(EXTRA_POSITIVE);
        String sound = bundle.getString(EXTRA_SCAN_SOUND);
        // getBoolean yields false when the key is absent, so the hidden scan field is then left
        // out.
        Boolean includeEditText = bundle.getBoolean(EXTRA_INCLUDE_EDIT_TEXT);
        Dialog dialog = TextDialog.get(getActivity(), title, new BarcodeScanErrorDialogView(message, sound, getContext(), includeEditText), positive, positiveListener);
        // The fragment itself is the cancel listener, which routes cancellation into onCancel
        // above.
        dialog.setOnCancelListener(this);
        return dialog;
    }
}
