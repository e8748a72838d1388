/*
 * Binds a ContextWrapper once so that callers can read a preference by its key string alone, each
 * call passing that context on to PrefsHelper.loadPref.
 */
package de.obvitix.mobile.android.spedionapp.preferences;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class PrefLoader {
    private final ContextWrapper contextWrapper;

    public PrefLoader(ContextWrapper contextWrapper) {
        this.contextWrapper = contextWrapper;
    }

    public String loadPref(String pref) {
        return PrefsHelper.loadPref(this.contextWrapper, pref);
    }
}
