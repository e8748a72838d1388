/*
 * Carries the forced-update and silent-update flags together as one parameter object; both fields
 * are public and can be changed.
 */
package de.obvitix.mobile.android.spedionapp.util.update.tasks;

public class AppUpdateParameter {
    public boolean enableForcedUpdate;
    public boolean enableSilentUpdate;

    public AppUpdateParameter(boolean enableForcedUpdate, boolean enableSilentUpdate) {
        this.enableForcedUpdate = enableForcedUpdate;
        this.enableSilentUpdate = enableSilentUpdate;
    }
}
