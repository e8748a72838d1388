/*
 * Raises an event when the driver's sign-in state matches what the config asks for. The periodic
 * trigger and a finished login both run the same check. That check treats the driver as signed in
 * only when the SIGNEDIN preference flag is set and a driver can be loaded from preferences. The
 * config then picks event or finished for that state.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.user;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class UserSignedInEventGenerator extends
        AbstractTimerBasedEventGenerator<UserSignedInEventGeneratorConfig> {

    private ContextWrapper context;

    /*
     * Konstruktor
     */
    public UserSignedInEventGenerator(UserSignedInEventGeneratorConfig config,
                                      ContextWrapper context) {
        super(config);
        this.context = context;
        LogEx.v("init");
    }

    private void checkLoginState() {
        boolean isFlagSet = PrefsHelper.loadBooleanPref(new ContextWrapper(
                context), "SIGNEDIN");
        Driver driver = Driver.loadFromPreference(context);
        // A set flag without stored driver data counts as signed out.
        boolean isSignedIn = isFlagSet && driver != null;

        LogEx.v("SignIn=" + isSignedIn);

        // Each of the four combinations of state and flag ends in exactly one call, onEvent or
        // onEventFinished.
        if (isSignedIn) {
            if (getConfig().isEventOnSignedIn()) {
                onEvent();
            } else {
                onEventFinished();
            }
        } else {
            if (getConfig().isEventOnSignedOut()) {
                onEvent();
            } else {
                onEventFinished();
            }
        }

    }

    public void notifyByTrigger() {
        checkLoginState();
    }

    /*
     * OnLoginFinished
     */
    public void onLoginFinished() {
        LogEx.v("onLoginFinished");
        checkLoginState();
    }
}
