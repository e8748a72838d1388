/*
 * Registration contract for text dialog fragment listeners that also handle back clicks;
 * implementers hold and notify them.
 */
package de.obvitix.mobile.android.spedionapp.model.ui;

import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;

public interface IOnDialogFragmentForwarder {
	void addOnDialogFragmentListener(ObvitixTextDialogFragment.DialogFragmentListenerWithBackClick listener);
	void removeOnDialogFragmentListener(ObvitixTextDialogFragment.DialogFragmentListenerWithBackClick listener);
}
