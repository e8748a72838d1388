/*
 * Callback for a check state change, given the view and its new state.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.view.View;

public interface OnCheckedChangeListener {
	public void onCheckedChanged(
        View view, boolean isChecked);
}
