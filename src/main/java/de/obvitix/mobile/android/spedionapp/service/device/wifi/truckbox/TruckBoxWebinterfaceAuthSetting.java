/*
 * Holds a web interface username and password, loaded from an XML preference. When both are
 * non-empty it turns them into an HTTP Basic Authorization header value; otherwise it yields null.
 */
package de.obvitix.mobile.android.spedionapp.service.device.wifi.truckbox;

import android.content.ContextWrapper;
import android.util.Base64;

import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class TruckBoxWebinterfaceAuthSetting {

    @Attribute
    public String username;

    @Attribute
    public String password;

    public static TruckBoxWebinterfaceAuthSetting loadFromPrefs(ContextWrapper contextWrapper) {
        TruckBoxWebinterfaceAuthSetting setting = PrefsHelper.loadXmlPref(contextWrapper, "TRUCKBOX_WEBINTERFACE_API_AUTH_SETTINGS", TruckBoxWebinterfaceAuthSetting.class);

        // Falls back to an empty instance so callers need no null check; that instance has null
        // fields and so is never valid.
        return setting != null ? setting : new TruckBoxWebinterfaceAuthSetting();
    }

    public String buildBasicAuthStringOrNull() {
        if (!isValid()) {
            return null;
        }

        // For user "a" and password "b" this yields "Basic " plus the Base64 of "a:b". NO_WRAP
        // keeps the value on a single header line.
        return "Basic " + Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
    }

    public boolean isValid() {
        return username != null && !username.isEmpty() && password != null && !password.isEmpty();
    }
}
