/*
 * Makes a set of ToggleButtons act like radio buttons. The group installs itself as the click
 * listener of every button. On a click it unchecks all other buttons and reports the clicked
 * button's index to the listener.
 */
package de.obvitix.mobile.android.spedionapp.ui.util;

import android.view.View;
import android.widget.ToggleButton;

import java.util.Arrays;
import java.util.List;

public class SingleChoiceButtonGroup implements View.OnClickListener {

	private final List<ToggleButton> buttons;
	private ICheckedChangeListener checkedChangeListener;

	public SingleChoiceButtonGroup(ToggleButton... buttons) {
		// Arrays.asList wraps the array, so the group is fixed-size and keeps its argument order
		// for the indexes.
		this(Arrays.asList(buttons));
	}

	public SingleChoiceButtonGroup(List<ToggleButton> buttons) {
		this.buttons = buttons;
		for (ToggleButton b : buttons) {
			b.setOnClickListener(this);
		}
	}

	public void setCheckedChangeListener(ICheckedChangeListener checkedChangeListener) {
		this.checkedChangeListener = checkedChangeListener;
	}

	@Override
	public void onClick(View v) {
		// The index counts list positions, so the first button reports 0.
		int i = 0;
		for (ToggleButton b : buttons) {
			if (v.equals(b)) {
				// The clicked button is forced checked only when a listener is set; the other
				// buttons are always unchecked.
				if (checkedChangeListener != null) {
					checkedChangeListener.onSelectionChanged(i);
					b.setChecked(true);
				}
			} else {
				b.setChecked(false);
			}
			i++;
		}
	}

	public interface ICheckedChangeListener {

		void onSelectionChanged(int newIndex);
	}

}
