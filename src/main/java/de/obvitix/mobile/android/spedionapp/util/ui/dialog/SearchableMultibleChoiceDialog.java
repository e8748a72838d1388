/*
 * Replaces the parent's plain checkbox list with a search field above a ListView of checkable
 * rows, built from the same elements list. Typing filters to rows whose key contains the text,
 * ignoring case. Tapping a row flips that element's value and redraws the list. OK still passes
 * the whole elements list, including rows hidden by the filter, to the listeners.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.adapter.FilterableAdapter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class SearchableMultibleChoiceDialog extends MultipleChoiceDialog {

	/**
	 * getDialog looks up the search field and the list again by these ids (100 and 200), so the
	 * two numbers must stay distinct within this layout.
	 */
	private static final int EDIT_TEXT_ID = 100;

	private LinearLayout getDialogLayout(Context context) {

		LinearLayout dialogLayout = new LinearLayout(context);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);

		// Unsichtbare fokussierbare View, damit das Suchfeld nicht sofort den Fokus erhaelt
		View dummy = new View(context);
		dummy.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,0));
		dummy.setFocusable(true);
		dummy.setFocusableInTouchMode(true);

		dialogLayout.addView(dummy);

		EditText filterText = new EditText(context);
		filterText.setId(EDIT_TEXT_ID);
		filterText.setHint(R.string.search);
		filterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_medium));

		dialogLayout.addView(filterText);

		View shadowView = new View(context);
		// A one-pixel divider between the search field and the list.
		shadowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
		shadowView.setBackgroundResource(R.drawable.ic9_list_item_divider_horizontal_bright_opaque);

		dialogLayout.addView(shadowView);

		ListView listView = new ListView(context);
		listView.setId(200);
		listView.setCacheColorHint(Color.TRANSPARENT);

		dialogLayout.addView(listView);

		return dialogLayout;
	}

	@Override
	public Dialog getDialog(Context context, String title, boolean addBackButton) {

		try {

			AlertDialog.Builder builder = new CustomAlertDialogBuilder(context);
			builder.setTitle(title);
			if (addBackButton) {
				builder.setNegativeButton(R.string.lbl_back, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setCancelable(true);
			} else {
				builder.setCancelable(false);
			}

			View dialogLayout = getDialogLayout(context);

			final EditText filterText = (EditText) dialogLayout.findViewById(EDIT_TEXT_ID);
			ListView listView = (ListView) dialogLayout.findViewById(200);

			// The ListView's built-in text filtering is off. Filtering instead runs through the
			// adapter's own Filter, driven by the watcher below.
			listView.setTextFilterEnabled(false);
			builder.setPositiveButton(R.string.lbl_ok, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					informListeners(getElements());
				}
			});

			// With no elements, the list stays empty and typing in the search field does nothing.
			if (elements != null) {
				final MultibleChoiseAdapter adapter = new MultibleChoiseAdapter(context);
				listView.setAdapter(adapter);

				filterText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					// Runs after each edit. An empty string matches every row, because any key
					// contains it.
					@Override
					public void afterTextChanged(Editable s) {
						if (adapter != null) {
							adapter.getFilter().filter(s.toString());
						}
					}
				});

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// XOR with true flips the row's checked flag. notifyDataSetChanged is
						// needed to redraw the rows, because the adapter does not notify on its
						// own.
						adapter.getItem(position).value ^= true;
						
						adapter.notifyDataSetChanged();
					}
				});
			}
			builder.setView(dialogLayout);
			AlertDialog dialog = builder.create();
			return dialog;
		} catch (Exception ex) {
			LogEx.e("Exception: ", ex);
		}
		return null;
	}

	public class MultibleChoiseAdapter extends FilterableAdapter<ChoiceElement, String> {

		private Context context;

		public MultibleChoiseAdapter(Context context) {
			super(context, R.layout.layout_action_multible_choice, SearchableMultibleChoiceDialog.this.elements);

			this.context = context;

			// Automatic notification is off, so every data change must be followed by
			// notifyDataSetChanged, as the click handler does.
			setNotifyOnChange(false);
		}

		/**
		 * The constraint is lowercased once here, and passesFilter compares it with each
		 * lowercased key. For example, "Ab" matches the key "xaby".
		 */
		@Override
		protected String prepareFilter(CharSequence filterChars) {
			return filterChars.toString().toLowerCase();
		}

		@Override
		protected boolean passesFilter(ChoiceElement object, String constraint) {
			if (object.key.toLowerCase().contains(constraint)) {
				return true;
			}

			return false;
		}

		public class ViewHolder {
			public CheckedTextView vehicleView;
		}

		/**
		 * Reuses recycled rows through the ViewHolder stored in the tag, inflating and caching the
		 * CheckedTextView only for new rows. The check mark is set from the element's value on
		 * every bind, so toggled states stay correct while scrolling and filtering.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.layout_action_multible_choice, null);

				ViewHolder holder = new ViewHolder();
				holder.vehicleView = (CheckedTextView) convertView.findViewById(R.id.txt_action_single_choice);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();

			ChoiceElement model = getItem(position);
			if (model != null) {
				holder.vehicleView.setText(model.key);
				holder.vehicleView.setChecked(model.value);
			}
			return convertView;
		}
	}
}
