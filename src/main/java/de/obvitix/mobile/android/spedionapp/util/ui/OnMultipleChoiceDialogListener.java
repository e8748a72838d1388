/*
 * Callback receiving the ChoiceElement entries selected in a multiple choice dialog.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ChoiceElement;

import java.util.List;

public interface OnMultipleChoiceDialogListener {
	public void onMultipleChoice(
        List<ChoiceElement> selectedElemente);
}
