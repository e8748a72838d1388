/*
 * Wraps NumberPickerDialog in a dialog fragment so that it is recreated with its current digits
 * after a restore. newInstance packs the settings into arguments, and onAttach requires the host
 * activity to implement OnNumberPickerFragmentListener. onCreateDialog builds the dialog from the
 * arguments, preferring digits saved in onSaveInstanceState over the original start value. Each
 * confirmed number is forwarded to the activity together with this fragment.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.util.ui.OnNumberPickedListener;

public class NumberPickerDialogFragment extends AbstractObvitixDialogFragment {

    private static final String EXTRA_NR_DIGITS = "EXTRA_NR_DIGITS";
    private static final String EXTRA_INSERT_DOT = "EXTRA_INSERT_DOT";

    private OnNumberPickerFragmentListener listener;

    /**
     *
     * @param title
     * Title von dem Dialog
     * @param descText
     * Beschreibungstext
     * @param value
     * Startwert
     * @param nrOfDigits
     * Anzahl der Stellen
     * @param insertDot
     * Position für den Punkt "."
     * @param extras
     * Zusätzliche Argumente
     */
    public static NumberPickerDialogFragment newInstance(String title,
                                                         String descText, String value, int nrOfDigits, int insertDot, Bundle extras) {

        Bundle args = createBundle(title, descText, value, nrOfDigits, insertDot, extras);
        NumberPickerDialogFragment fragment = new NumberPickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private static Bundle createBundle(final String title, final String descText,
                                       String value, int nrOfDigits, int insertDot, Bundle args) {

        // Caller extras are added last with putAll, so an extra that uses one of these keys
        // replaces the built-in value.
        Bundle bundle = new Bundle(8);
        bundle.putString("EXTRA_TITLE", title);
        bundle.putString("EXTRA_DESC_TEXT", descText);
        bundle.putString("EXTRA_VALUE", value);
        bundle.putInt(EXTRA_NR_DIGITS, nrOfDigits);
        bundle.putInt(EXTRA_INSERT_DOT, insertDot);

        if (args != null) {
            bundle.putAll(args);
        }

        return bundle;
    }

    /**
     * The fragment is passed along so that one activity can tell several pickers apart or read
     * their arguments, including the extras.
     */
    public interface OnNumberPickerFragmentListener {
        void onNumberPicker(String result, NumberPickerDialogFragment fragment);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Rethrows the cast failure with a message naming the activity, so a host without the
        // interface fails as soon as the fragment attaches.
        try {
            listener = (OnNumberPickerFragmentListener) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnNumberPickerFragmentListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        this.setRetainInstance(true);

        Bundle args = getArguments();

        String value = args.getString("EXTRA_VALUE");
        String start;
        // Digits saved before a restore take precedence over the initial value, so a recreated
        // dialog shows what the user had already picked.
        if (savedInstanceState != null && savedInstanceState.containsKey("SavedNumber")) {
            start = savedInstanceState.getString("SavedNumber");
        } else {
            start = value;
        }

        NumberPickerDialog dialog = new NumberPickerDialog(getActivity(), args.getString("EXTRA_TITLE"),
                args.getString("EXTRA_DESC_TEXT"), start, args.getInt(EXTRA_NR_DIGITS), args.getInt(EXTRA_INSERT_DOT));


        dialog.addOnNumberPickerListener(new OnNumberPickedListener() {

            public void onNumberPicker(String number) {
                listener.onNumberPicker(number, NumberPickerDialogFragment.this);
            }
        });

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // getDialog can be null when no dialog exists. Nothing is saved in that case, and
        // onCreateDialog then falls back to the argument value.
        NumberPickerDialog dialog = (NumberPickerDialog) getDialog();
        if (dialog != null)
            outState.putString("SavedNumber", dialog.getNumber());
    }
}
