/*
 * Shows a non-cancelable, indeterminate spinner dialog with a title, a message and a branding
 * icon. The title and message come from the fragment arguments set by newInstance.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

public class ProgressDialogFragment extends AbstractObvitixDialogFragment {

    private String title;
    private String message;

    /**
     * @param header   Title von dem Dialog
     * @param descText Beschreibungstext
     */
    public static ProgressDialogFragment newInstance(final String header,
                                                     final String descText) {

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_TITLE", header);
        bundle.putString("EXTRA_DESC_TEXT", descText);

        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, title and message stay null.
        if (getArguments() != null) {
            title = getArguments().getString("EXTRA_TITLE");
            message = getArguments().getString("EXTRA_DESC_TEXT");
        }

        // Cancelable is turned off on the fragment, so neither the back key nor an outside tap
        // dismisses the spinner. It has to be dismissed in code.
        this.setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getTheme passes the fragment's dialog theme through to the ProgressDialog.
        ProgressDialog progress = new ProgressDialog(getActivity(), getTheme());
        progress.setTitle(title);
        progress.setMessage(message);
        progress.setIndeterminate(true);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIcon(CompanyBrandingHelper.getBrandingIcon(getActivity()));
        return progress;

    }
}
