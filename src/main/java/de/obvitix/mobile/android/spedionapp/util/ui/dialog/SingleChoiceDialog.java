/*
 * Collects choices as key, object and optional icon, builds an AlertDialog list from them, and
 * reports picks to registered listeners. A click handler stores the picked element in a shared
 * field and posts a runnable to a Handler, which later reads that field and notifies every
 * listener. In confirm mode, a tap only reports a click, and the OK button delivers the choice.
 * Back and cancel notify the back-pressed callback. Items must be added before getDialog, because
 * the adapter is built over the elements list at that moment.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public class SingleChoiceDialog {

    /**
     * Passed directly to the adapter, so adapter and dialog share this list.
     */
    protected LinkedList<ChoiceElement> elements;

    /**
     * Last picked element, written by click handlers and read later by onChoiceSelectedRunnable.
     * It is not reset between dialogs.
     */
    protected ChoiceElement returnItem = null;

    /**
     * Listeners are only ever added. Each one is called in order of registration, and the same
     * listener added twice is called twice.
     */
    private final ArrayList<OnSingleChoiceDialogListener> singleChoiceDialogListener = new ArrayList<>();

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so instances must be
     * created on a thread that has one, such as the main thread.
     */
    protected final Handler resultHandler = new Handler();

    protected final Runnable onChoiceSelectedRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing when no element has been picked, for example when OK is tapped before
            // any row.
            if (returnItem != null)
                informListeners(returnItem.key, returnItem.object);
        }
    };

    protected final Runnable onBackPressedRunnable = new Runnable() {
        @Override
        public void run() {
            informListenersBackPressed();
        }
    };

    public SingleChoiceDialog() {
        elements = new LinkedList<ChoiceElement>();
    }

    public void addItem(String key, Object object) {
        elements.add(new ChoiceElement(key, object));
    }

    public void addItem(String key, Object object, Integer iconID) {
        elements.add(new ChoiceElement(key, object, iconID));
    }

    public void addItem(String key, Object object, Integer iconID, boolean keepIconColor) {
        elements.add(new ChoiceElement(key, object, iconID, keepIconColor));
    }

    public void showDialog(Context mContext, String title, boolean confirmSelectionRequired) {
        // Uses the same overload chain as the three-argument getDialog below.
        Dialog dialog = getDialog(mContext, title, confirmSelectionRequired);
        dialog.show();
    }


    public void showDialog(Context mContext, String title, String description, boolean confirmSelectionRequired) {
        Dialog dialog = getDialog(mContext, title, description, confirmSelectionRequired);
        dialog.show();
    }

    public Dialog getDialog(Context mContext, String title, boolean confirmSelectionRequired) {
        return getDialog(mContext, title, null, confirmSelectionRequired);
    }

    public Dialog getDialog(Context mContext, String title, String description, boolean confirmSelectionRequired) {
        try {
            return getDialog(mContext, title, description, false, confirmSelectionRequired);
        } catch (Exception e) {
            LogEx.e("Exception: ", e);
        }
        return null;
    }

    public Dialog getDialog(Context mContext, String title, boolean confirmSelectionRequired, boolean isCancelable) {
        // The description is left null, so the custom title shows only the title.
        return getDialog(mContext, title, null, confirmSelectionRequired, isCancelable);
    }

    public Dialog getDialog(final Context mContext, final String title, String description, final boolean confirmSelectionRequired, final boolean isCancelable) {
        try {
            AlertDialog.Builder alertDialogBuilder = new CustomAlertDialogBuilder(mContext);

            // The custom title view receives the title and description.
            alertDialogBuilder.setCustomTitle(new CustomDialogTitleView(title, description, mContext));

            // The back button exists only for cancelable dialogs. Tapping it posts the
            // back-pressed notification.
            if (isCancelable) {
                alertDialogBuilder
                        .setNegativeButton(R.string.lbl_back, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                resultHandler.post(onBackPressedRunnable);
                            }
                        });
            }

            alertDialogBuilder.setCancelable(isCancelable);

            final SingleChoiceAdapter choiceAdapter = new SingleChoiceAdapter(mContext, elements);
            // Confirm mode: a row tap only records the element and sends onClick to listeners. The
            // choice itself is delivered by OK.
            if (confirmSelectionRequired) {
                alertDialogBuilder.setPositiveButton(R.string.lbl_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        resultHandler.post(onChoiceSelectedRunnable);
                        dialog.dismiss();
                    }
                });

                // A checked index of -1 means no row is preselected.
                alertDialogBuilder.setSingleChoiceItems(choiceAdapter, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        returnItem = choiceAdapter.getItem(id);
                        if (returnItem != null)
                            informOnClickListener(returnItem.key, returnItem.object);
                    }
                });

            } else {

                // Immediate mode: one tap records the element, posts the choice and closes the
                // dialog.
                alertDialogBuilder.setSingleChoiceItems(choiceAdapter, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        returnItem = choiceAdapter.getItem(id);
                        resultHandler.post(onChoiceSelectedRunnable);
                        dialog.dismiss();
                    }
                });
            }

            alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onBackPressedRunnable.run();
                }
            });
            AlertDialog alert = alertDialogBuilder.create();
            // Touches outside never close the dialog, whatever isCancelable is.
            alert.setCanceledOnTouchOutside(false);

            return alert;
        } catch (Exception e) {
            LogEx.e("Exception: ", e);
        }
        return null;
    }

    private void informListeners(String key, Object object) {
        for (OnSingleChoiceDialogListener list : singleChoiceDialogListener) {
            list.onChoice(key, object);
        }
    }

    private void informListenersBackPressed() {
        for (OnSingleChoiceDialogListener list : singleChoiceDialogListener) {
            list.onSingleChoiceDialogBackPressed();
        }
    }

    private void informOnClickListener(String key, Object object) {
        for (OnSingleChoiceDialogListener list : singleChoiceDialogListener) {
            list.onClick(key, object);
        }
    }

    /**
     * Despite the name, this adds to the listener list and does not replace any listener already
     * registered.
     */
    public void setOnSingleChoiceDialogListener(OnSingleChoiceDialogListener onSingleChoiceDialogListener) {
        this.singleChoiceDialogListener.add(onSingleChoiceDialogListener);
    }

    public void sortByTitle() {
        // Sorts by natural String order, which is case-sensitive with uppercase before lowercase.
        // A pair where either key is null counts as equal.
        Collections.sort(elements,
                (entry1, entry2) -> (entry1.key != null && entry2.key != null) ? entry1.key.compareTo(entry2.key) : 0);
    }
}
