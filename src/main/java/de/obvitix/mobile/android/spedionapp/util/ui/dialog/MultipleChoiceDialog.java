/*
 * Builds an AlertDialog with one checkbox per ChoiceElement, using each element's key as its label
 * and its value as its initial check state. Ticking a box writes the new state straight back into
 * the elements list, and pressing OK hands that same list to the registered listeners. Callers
 * therefore set the elements before getDialog and read the results in the callback.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.OnMultipleChoiceDialogListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MultipleChoiceDialog {

	/**
	 * Listeners accumulate, because each call to setOnMultipleChoiceDialogListener adds one more.
	 * On OK they are called in registration order.
	 */
	private final ArrayList<OnMultipleChoiceDialogListener> onMultipleChoiceDialogListener = new ArrayList<OnMultipleChoiceDialogListener>();
	
	protected LinkedList<ChoiceElement> elements;

	public MultipleChoiceDialog() {
	}

	public Dialog getDialog(Context context, String title, boolean addBackButton) {

		try {

			AlertDialog.Builder builder = new CustomAlertDialogBuilder(context);
			builder.setTitle(title);
			if (addBackButton) {
				// The empty handler is enough, because the AlertDialog dismisses itself on a
				// button press. Back therefore closes without informing any listener.
				builder.setNegativeButton(R.string.lbl_back, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setCancelable(true);
			} else {
				builder.setCancelable(false);
			}
			builder.setPositiveButton(R.string.lbl_ok, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					informListeners(getElements());
				}
			});
			if (elements != null) {
				// Names and states are built from the same list in the same order, so the index
				// which reported by a click addresses the matching element.
				builder.setMultiChoiceItems(getElementNames(), getElementState(), new DialogInterface.OnMultiChoiceClickListener() {

					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						MultipleChoiceDialog.this.elements.get(which).value = isChecked;
					}
				});
			}

			AlertDialog dialog = builder.create();
			return dialog;
		} catch (Exception ex) {
			LogEx.e("Exception: ", ex);
		}
		return null;
	}

	protected String[] getElementNames() {

		int size = elements.size();
		String[] names = new String[size];

		for (int i = 0; i < size; i++) {
			names[i] = elements.get(i).key;
		}

		return names;
	}

	protected boolean[] getElementState() {

		int size = elements.size();
		boolean[] states = new boolean[size];

		for (int i = 0; i < size; i++) {
			states[i] = elements.get(i).value;
		}

		return states;
	}

	protected void informListeners(List<ChoiceElement> elements) {
		
		for (OnMultipleChoiceDialogListener listener : this.onMultipleChoiceDialogListener) {
			listener.onMultipleChoice(elements);
		}
	}

	public void setOnMultipleChoiceDialogListener(OnMultipleChoiceDialogListener listener) {
		this.onMultipleChoiceDialogListener.add(listener);
	}

	public void showDialog(Context context, String title, boolean addBackButton) {

		getDialog(context, title, addBackButton).show();
	}

	public LinkedList<ChoiceElement> getElements() {
		return elements;
	}

	public void setElements(LinkedList<ChoiceElement> elements) {
		this.elements = elements;
	}
}
