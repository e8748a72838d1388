/*
 * Keeps dialogs alive across activity recreation through the platform's managed-dialog calls. A
 * single process-wide instance maps dialog ids both to built Dialogs and to the IDialogCreator
 * that built them. showDialoge builds and records a dialog, then calls activity.showDialog. The
 * activity's onCreateDialog is expected to call onCreateDialog here. When a new activity is passed
 * to getInstance, built dialogs are dropped but creators are kept, so each id can be rebuilt
 * against the new activity.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.IDialogCreator;

import java.util.HashMap;

public class DialogRotator {
    private static DialogRotator instance;
    private final HashMap<Integer, Dialog> dialoges = new HashMap<Integer, Dialog>();
    private final HashMap<Integer, IDialogCreator> dialogCreators = new HashMap<Integer, IDialogCreator>();
    private Activity activity;

    public DialogRotator(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity is compared by identity; a recreated activity counts as new.
     */
    public synchronized static DialogRotator getInstance(Activity activity) {
        if (instance == null) {
            instance = new DialogRotator(activity);

        }
        if (activity != instance.activity) {
            LogEx.e("Set new actvity");
            instance.activity = activity;
            instance.dialoges.clear();
        }
        return instance;
    }

    public void addDialoge(IDialogCreator iDialogCreator) {
        if (dialoges.containsKey(iDialogCreator.getDialogId())) {
            dialoges.remove(iDialogCreator.getDialogId());
        }
        // Builds a fresh dialog every call, replacing any dialog stored under the same id.
        dialoges.put(iDialogCreator.getDialogId(), iDialogCreator.create(activity));
    }

    /**
     * Returns the stored dialog, else rebuilds it from its creator, else null for an unknown id.
     */
    public Dialog onCreateDialog(int id) {
        if (dialoges.containsKey(id)) {
            return dialoges.get(id);
        } else if (dialogCreators.containsKey(id)) {
            addDialoge(dialogCreators.get(id));
            return dialoges.get(id);
        } else {
            return null;
        }
    }

    public void showDialoge(IDialogCreator iDialogCreator) {
        addDialoge(iDialogCreator);
        if (dialogCreators.containsKey(iDialogCreator.getDialogId())) {
            dialogCreators.remove(dialogCreators.get(iDialogCreator.getDialogId()));
        }
        dialogCreators.put(iDialogCreator.getDialogId(), iDialogCreator);
        // A finishing activity cannot show dialogs, so only the recording happens.
        if (!activity.isFinishing()) {
            activity.showDialog(iDialogCreator.getDialogId());
        }
    }

    /**
     * Returns null until getInstance(Activity) has run at least once.
     */
    public synchronized static DialogRotator getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }
}
