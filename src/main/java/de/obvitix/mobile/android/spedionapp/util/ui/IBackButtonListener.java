/*
 * Callback for a back press, given the id of the dialog's caller.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

public interface IBackButtonListener {
	public void onBackButtonPressed(
		String dialogCallerId);
}
