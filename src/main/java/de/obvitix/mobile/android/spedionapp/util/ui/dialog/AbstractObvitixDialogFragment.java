package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments. The title is passed in the argument EXTRA_TITLE, the text
 * (where there is one) in EXTRA_VALUE.
 */
public abstract class AbstractObvitixDialogFragment extends DialogFragment {
}
