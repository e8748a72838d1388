/*
 * Wraps TextEditDialog in a fragment. Title, description, hint, value, input type and cancelable
 * flag are kept in the argument bundle, while the input filters live only in a public field.
 * onAttach requires the host activity to implement OnTextDialogFragmentListener, and
 * onCreateDialog builds the dialog and forwards each confirmed text to that host together with
 * this fragment.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;

import de.obvitix.mobile.android.spedionapp.util.ui.OnTextDialogListener;

public class TextEditDialogFragment extends AbstractObvitixDialogFragment {
    private static final String EXTRA_DESC = "EXTRA_DESC";

    private static final String EXTRA_HINT = "EXTRA_HINT";

    private static final String EXTRA_INPUT_TYPE = "EXTRA_INPUT_TYPE";

    private static final String EXTRA_CANCELABLE = "EXTRA_CANCELABLE";

    /**
     * Not part of the arguments, so filters exist only on this instance. If the field is null, the
     * dialog applies no filters.
     */
    public InputFilter inputFilters[];

    public interface OnTextDialogFragmentListener {
        void onTextEdit(String string, TextEditDialogFragment dialog);
    }

    private OnTextDialogFragmentListener listener;

    /**
     * Caller data is merged last, so keys in data override the values written above.
     */
    private static Bundle buildBundle(String title, String desc, String hint, String value, int inputType, Bundle data, boolean cancelable) {

        Bundle args = new Bundle(8);
        args.putString("EXTRA_TITLE", title);
        args.putString("EXTRA_VALUE", value);
        args.putString(EXTRA_HINT, hint);
        args.putString(EXTRA_DESC, desc);
        args.putInt(EXTRA_INPUT_TYPE, inputType);
        args.putBoolean(EXTRA_CANCELABLE, cancelable);
        if (data != null) {
            args.putAll(data);
        }

        return args;
    }

    public static TextEditDialogFragment newInstance(String title, String desc, String hint, String value, int inputType, InputFilter inputFilters[], Bundle data, boolean cancelable) {
        TextEditDialogFragment frag = new TextEditDialogFragment();
        Bundle args = buildBundle(title, desc, hint, value, inputType, data, cancelable);

        frag.setArguments(args);
        // Stored directly on the instance because filter arrays are not written to the bundle.
        frag.inputFilters = inputFilters;

        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        // Fails fast: a host without the interface causes a ClassCastException naming the
        // activity.
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the OnTextDialogFragmentListener so we can send events to the host
            listener = (OnTextDialogFragmentListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement OnTextDialogFragmentListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Retaining the instance keeps inputFilters and listener across configuration changes.
        setRetainInstance(true);

        Bundle args = getArguments();
        String title = args.getString("EXTRA_TITLE");
        String desc = args.getString(EXTRA_DESC);
        String hint = args.getString(EXTRA_HINT);
        String value = args.getString("EXTRA_VALUE");
        // Missing keys read as 0 and false.
        int inputType = args.getInt(EXTRA_INPUT_TYPE);
        boolean cancelable = args.getBoolean(EXTRA_CANCELABLE);
        TextEditDialog dialog = new TextEditDialog(getActivity(), title, desc, hint, value, inputType, inputFilters, cancelable);
        dialog.setOnTextDialogListener(new OnTextDialogListener() {

            @Override
            public void onTextEdit(String pText) {
                // Relays the text together with this fragment, so a host showing several of these
                // dialogs can tell them apart.
                TextEditDialogFragment.this.listener.onTextEdit(pText, TextEditDialogFragment.this);
            }
        });

        return dialog;
    }
}
