/*
 * Keeps the most recently saved action in memory and in preferences under a fixed key. The
 * constructor reads that key, so after a restart load() returns what was last saved. save() stores
 * getClone() of the argument both in memory and in preferences. load() hands back that same
 * instance on every call. Changes a caller makes to it are therefore seen by later load() calls
 * but reach preferences only through another save().
 */
package de.obvitix.mobile.android.spedionapp.service.action.statemachine;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class ActionCache {

    private static final String ACTIONSTORE = "ACTION_STORE";

    private final ContextWrapper context;
    private Action storedAction;

    public ActionCache(final ContextWrapper context) {
        super();
        this.context = context;

        LogEx.v("Reload by Constructor");
        // If nothing is stored, storedAction stays null and load() returns null until the first
        // save().
        storedAction = (Action) load(ACTIONSTORE);

        if (storedAction != null) {
            LogEx.v("Load State: " + storedAction.name + " State = " + (storedAction.stateName == null ? "Not set" : storedAction.stateName));
        }
    }

    public Action load() {
        return storedAction;
    }

    public void save(final Action actionToSave) {

        // A null argument keeps the previous action; there is no way to clear the cache through
        // save().
        if (actionToSave == null) {
            return;
        }

        storedAction = actionToSave.getClone();
        save(ACTIONSTORE, storedAction);

        LogEx.v("Save State: " + actionToSave.name + " TruckBoxState = " + (actionToSave.stateName == null ? "Not set" : actionToSave.stateName));
    }

    /**
     * Loads the object stored under the given key from the preferences.
     */
    @SuppressWarnings("unchecked")
    private <T> T load(final String key) {
        Object action = PrefsHelper.loadObject(context, key, null);

        if (action != null) {
            LogEx.w("Action wurde aus Prefs geladen.");
        } else {
            LogEx.w("Action wurde aus nicht aus Prefs geladen.");
        }

        // Unchecked: the cast is resolved at the caller, so a stored object of another type fails
        // with ClassCastException in the constructor.
        return (T) action;
    }

    private <T> void save(final String key, final T value) {
        PrefsHelper.saveObject(context, key, value);
    }
}
