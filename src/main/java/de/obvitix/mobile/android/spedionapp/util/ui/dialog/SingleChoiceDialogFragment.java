/*
 * Dialog fragment that rebuilds a single-choice dialog from its arguments and forwards the
 * dialog's callbacks to the hosting context, tagged with this fragment's tag. newInstance packs
 * the title, the parcelable elements and the search flag into a Bundle. onCreateDialog unpacks
 * them into a plain or searchable SingleChoiceDialog, with this fragment as its only listener. The
 * host is captured in onAttach and released in onDetach, so callbacks arriving while detached are
 * dropped.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListenerWithFragment;

public class SingleChoiceDialogFragment extends AbstractObvitixDialogFragment implements
        OnSingleChoiceDialogListener {

    /**
     * Bundle keys shared by newInstance and onCreateDialog.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_ELEMENTS = "elements";
    private static final String ARG_IS_SEARCH_ENABLED = "isSearchEnabled";
    @Nullable
    private OnSingleChoiceDialogListenerWithFragment mListener;

    public static SingleChoiceDialogFragment newInstance(String title, ParcelableSingleChoiceElement... elements) {
        // Search is off unless requested through the three-argument factory.
        return newInstance(title, false, elements);
    }

    public static SingleChoiceDialogFragment newInstance(String title, boolean isSearchEnabled, ParcelableSingleChoiceElement... elements) {
        SingleChoiceDialogFragment fragment = new SingleChoiceDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        // Elements are stored as a Parcelable array so they can be restored when the dialog is
        // recreated.
        args.putParcelableArray(ARG_ELEMENTS, elements);
        args.putBoolean(ARG_IS_SEARCH_ENABLED, isSearchEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement the tagged listener interface. Any other context makes
        // attachment fail with a RuntimeException.
        if (context instanceof OnSingleChoiceDialogListenerWithFragment) {
            mListener = (OnSingleChoiceDialogListenerWithFragment) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSingleChoiceDialogListenerWithFragment");
        }
    }

    @Override
    public void onChoice(String key, Object object) {
        if (mListener != null) {
            // The fragment tag lets one host tell several of these dialogs apart.
            mListener.onChoice(key, object, getTag());
        }
    }

    @Override
    public void onClick(String key, Object object) {
        if (mListener != null) {
            mListener.onClick(key, object, getTag());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Retaining the instance keeps the fragment alive across configuration changes such as
        // rotation.
        this.setRetainInstance(true);
        Bundle bundle = getArguments();
        SingleChoiceDialog singleChoiceDialog;

        if (bundle.getBoolean(ARG_IS_SEARCH_ENABLED, false)) {
            // The search field gets a text keyboard that capitalizes the first letter of each
            // sentence.
            singleChoiceDialog = new SearchableSingleChoiceDialog(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        } else {
            singleChoiceDialog = new SingleChoiceDialog();
        }

        // This fragment is the only listener, so every dialog event goes through the forwarding
        // methods here.
        singleChoiceDialog.setOnSingleChoiceDialogListener(this);
        Parcelable[] elements = bundle.getParcelableArray(ARG_ELEMENTS);
        if (elements != null) {
            for (Parcelable parcelable : elements) {
                ParcelableSingleChoiceElement element = (ParcelableSingleChoiceElement) parcelable;
                // The three-argument addItem is used, so keepIconColor stays at the element's
                // default and icons are tinted.
                singleChoiceDialog.addItem(element.getKey(), element.getObject(), element.getIconID());
            }
        }
        // The dialog is built fresh from the arguments each time the system asks for it.
        return singleChoiceDialog.getDialog(getContext(), bundle.getString(ARG_TITLE), true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onSingleChoiceDialogBackPressed() {
        if (mListener != null) {
            mListener.onSingleChoiceDialogBackPressed(getTag());
        }
    }
}
