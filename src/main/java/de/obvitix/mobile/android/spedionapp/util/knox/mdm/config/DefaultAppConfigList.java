/*
 * Deserializes the list of default application entries stored as XML in preferences;
 * getDefaultApps turns a missing list into an empty one.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm.config;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The root keeps the default strict mode, so unknown elements make deserialization fail.
 */
@Root(name = "DefaultApplications")
public class DefaultAppConfigList {
    @ElementList(entry = "DefaultApplication", inline = true)
    List<DefaultAppConfig> defaultApps;

    /**
     * Returns null for a missing or empty preference and for XML that fails to parse, logging only
     * the parse error.
     */
    public static DefaultAppConfigList loadFromPref(Context context) {
        String data = PrefsHelper.loadPref(context, "MDM_DEFAULT_APPLICATIONS");
        if (data != null && !data.isEmpty()) {
            try {
                return (DefaultAppConfigList) SimpleXMLSerializer.deserializeFromString(
                        DefaultAppConfigList.class, data);
            } catch (Exception e) {
                LogEx.e(e);
            }
        }
        return null;
    }

    /**
     * Returns the deserialized list itself, or an empty list when none was set.
     */
    public List<DefaultAppConfig> getDefaultApps() {
        if (defaultApps != null) {
            return defaultApps;
        } else {
            return Collections.emptyList();
        }
    }
}
