/*
 * Describes one default application entry: the package and activity attributes fall back to the
 * launcher values below when absent, and an optional Intent element may be given.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm.config;

import de.obvitix.mobile.android.spedionapp.ui.externalApps.ExternalAppsDefinition;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class DefaultAppConfig {

    @Attribute(name ="packageName", required = false)
    public String packageName = "de.obvitix.mobile.android.spedionapplauncher";

    @Attribute(name ="activity", required = false)
    public String activity = "de.obvitix.mobile.android.spedionapplauncher.ObvitixAppLauncherActivity";

    @Element(name ="Intent", required = false)
    public ExternalAppsDefinition intentDefinition;
}
