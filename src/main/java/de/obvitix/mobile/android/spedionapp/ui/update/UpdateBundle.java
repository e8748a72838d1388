/*
 * Moves the secure-mode flag and the update description into and out of an Android Bundle, as
 * passed through intent extras to the update screens.
 */
package de.obvitix.mobile.android.spedionapp.ui.update;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.data.UpdateDescription;

/**
 * The keys "obvitixAppUpdate" and "updateDescription" must match between getUpdateBundle and
 * getBundle.
 */
public class UpdateBundle {

    public boolean isSecureModeUpdate = false;
    public UpdateDescription updateDescription;


    public static UpdateBundle getUpdateBundle(final Bundle bUpdateBundle) {
        final UpdateBundle updateBundle = new UpdateBundle();
        // Missing keys give false and null, so an empty Bundle yields a non-secure update with no
        // description.
        updateBundle.isSecureModeUpdate = bUpdateBundle.getBoolean("obvitixAppUpdate");
        updateBundle.updateDescription = bUpdateBundle.getParcelable("updateDescription");
        return updateBundle;
    }

    public Bundle getBundle() {
        final Bundle bUpdateBundle = new Bundle();
        bUpdateBundle.putBoolean("obvitixAppUpdate", isSecureModeUpdate);
        bUpdateBundle.putParcelable("updateDescription", updateDescription);
        return bUpdateBundle;
    }
}
