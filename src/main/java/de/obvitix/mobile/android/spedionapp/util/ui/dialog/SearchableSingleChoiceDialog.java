/*
 * Variant of the single-choice dialog that puts a search field above the list and narrows the
 * items as the user types. The layout is built in code, and the two views are found again by fixed
 * ids. A text watcher feeds each edit into the adapter's filter. Tapping an item stores it and
 * posts the choice to the base class's listeners before the dialog closes. Back and cancel go
 * through the inherited back-pressed runnable.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class SearchableSingleChoiceDialog extends SingleChoiceDialog {
    /**
     * Fixed ids that let getDialog find the search field and list inside the layout built in code.
     */
    private static final int EDIT_TEXT_ID = 100;
    private static final int LIST_VIEW_ID = 200;
    /**
     * Used as the search field's input type. A null constructor argument keeps plain text.
     */
    private Integer inputMode = android.text.InputType.TYPE_CLASS_TEXT;

    public SearchableSingleChoiceDialog(Integer inputMode) {
        super();
        if (inputMode != null) {
            this.inputMode = inputMode;
        }
    }

    private LinearLayout getDialogLayout(Context mContext) {
        LinearLayout dialogContentLayout = new LinearLayout(mContext);
        dialogContentLayout.setOrientation(LinearLayout.VERTICAL);

        // Zero-height focusable view placed before the search field
        View spacingView = new View(mContext);
        spacingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        spacingView.setFocusable(true);
        spacingView.setFocusableInTouchMode(true);
        dialogContentLayout.addView(spacingView);

        EditText searchInput = new EditText(mContext);
        searchInput.setId(EDIT_TEXT_ID);
        searchInput.setHint(R.string.search);
        // getDimension returns pixels, so the unit is set to PX to avoid scaling the size twice.
        searchInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_medium));
        // setRawInputType changes the keyboard type without changing how the field displays text.
        searchInput.setRawInputType(inputMode);
        dialogContentLayout.addView(searchInput);

        View separatorView = new View(mContext);
        separatorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        separatorView.setBackgroundResource(R.drawable.ic9_list_item_divider_horizontal_bright_opaque);
        dialogContentLayout.addView(separatorView);

        ListView listView = new ListView(mContext);
        listView.setId(LIST_VIEW_ID);
        dialogContentLayout.addView(listView);

        return dialogContentLayout;
    }

    @Override
    public Dialog getDialog(Context mContext, String title, String description, final boolean confirmSelectionRequired, boolean isCancelable) {
        try {
            AlertDialog.Builder alertDialogBuilder = new CustomAlertDialogBuilder(mContext);
            LinearLayout inflatedLayout = getDialogLayout(mContext);
            EditText editText = inflatedLayout.findViewById(EDIT_TEXT_ID);
            alertDialogBuilder.setTitle(title);

            // The back button and cancelling go together. A non-cancelable dialog has neither.
            if (isCancelable) {
                alertDialogBuilder
                        .setNegativeButton(R.string.lbl_back, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                resultHandler.post(onBackPressedRunnable);
                            }
                        });
                alertDialogBuilder.setCancelable(true);
            } else {
                alertDialogBuilder.setCancelable(false);
            }

            final ListView singleChoiceAlertDialogListView = inflatedLayout.findViewById(LIST_VIEW_ID);
            // Built-in list filtering is off because filtering is driven by the text watcher on
            // the search field.
            singleChoiceAlertDialogListView.setTextFilterEnabled(false);

            // The adapter wraps the shared elements list, so items must be added before the dialog
            // is built.
            final SingleChoiceAdapter choiceAdapter = new SingleChoiceAdapter(mContext, elements);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (choiceAdapter != null) {
                        // Each finished edit starts a new filter pass with the full current text,
                        // so an empty field shows all items again.
                        choiceAdapter.getFilter().filter(s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });

            singleChoiceAlertDialogListView.setAdapter(choiceAdapter);

            alertDialogBuilder.setView(inflatedLayout);

            alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling runs the back-pressed runnable at once, while the back button
                    // posts it to the handler.
                    onBackPressedRunnable.run();
                }
            });

            final AlertDialog alert = alertDialogBuilder.create();
            alert.setCanceledOnTouchOutside(false);

            singleChoiceAlertDialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view,
                                        int position, long id) {
                    // The position refers to the adapter's current, possibly filtered, items, so
                    // it is resolved through the adapter rather than the elements list.
                    returnItem = choiceAdapter.getItem(position);

                    // Listeners are notified through the handler after this click finishes, and
                    // the dialog is dismissed right away.
                    resultHandler.post(onChoiceSelectedRunnable);

                    alert.dismiss();
                }
            });

            return alert;
        } catch (Exception e) {
            // Any error while building is logged, and null is returned.
            LogEx.e("Exception: ", e);
        }
        return null;
    }
}
