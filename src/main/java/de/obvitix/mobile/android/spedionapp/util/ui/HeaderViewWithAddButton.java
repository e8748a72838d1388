/*
 * Extends HeaderView with an add button found by R.id.button_add, which callers can show or hide
 * and give a click listener.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import de.obvitix.mobile.android.spedionapp.R;

public class HeaderViewWithAddButton extends HeaderView {

	public HeaderViewWithAddButton(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public HeaderViewWithAddButton(Context context) {
		super(context);
	}

	protected ImageButton getAddButton() {
		return (ImageButton) findViewById(R.id.button_add);
	}

	/**
	 * Hiding uses GONE, so the button gives its space back to the rest of the header.
	 */
	public void setAddButtonVisibility(boolean visible) {
		if (visible) {
			getAddButton().setVisibility(View.VISIBLE);
		} else {
			getAddButton().setVisibility(View.GONE);
		}
	}

	public void setOnAddClickListener(OnClickListener listener) {
		getAddButton().setOnClickListener(listener);
	}
}
