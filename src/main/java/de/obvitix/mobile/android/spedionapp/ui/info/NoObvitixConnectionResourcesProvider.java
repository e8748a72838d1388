/*
 * Supplies the icons, branded texts and sticky warning notification for the server connection. Its
 * icons are the general connection icons from CompanyBrandingHelper, not the GPS ones, and its
 * texts come from the server string resources, each looked up again on every call. Show and remove
 * both use NO_OBVITIX_CONNECT_NOTIFICATION_ID, so remove clears exactly the warning that show
 * posted.
 */
package de.obvitix.mobile.android.spedionapp.ui.info;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ModifiableThemeActivity;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.notification.NotificationCreator;
import de.obvitix.mobile.android.spedionapp.util.ui.notification.ObvitixNotificationChannel;

public class NoObvitixConnectionResourcesProvider implements IConnectionInfoResourcesProvider {
    /**
     * Used for every resource and notification call; it is private, so subclasses cannot read it.
     */
    private final ContextWrapper context;

    public NoObvitixConnectionResourcesProvider(ContextWrapper context) {
        this.context = context;
    }

    /**
     * The OK and error icons are the same branding icons that NoConnectionInfoActivity shows in
     * its examples.
     */
    @Override
    public int getConnectionOKIcon() {
        return CompanyBrandingHelper.getConnectionOKIcon(context);
    }

    @Override
    public int getConnectionErrorIcon() {
        return CompanyBrandingHelper.getConnectionErrorIcon(context);
    }


    @Override
    public int getConnectionErrorNotificationIcon() {
        return CompanyBrandingHelper.getConnectionErrorNotificationIcon(context);
    }

    /**
     * The same string resource also serves as the notification title in showErrorNotification.
     */
    @Override
    public String getConnectionErrorText() {
        return ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_server_no_connection);
    }

    @Override
    public String getConnectionOkText() {
        return ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_server_connection_ok);
    }

    @Override
    public String getHelpText() {
        return ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_server_help_text);
    }

    @Override
    public String getInfoText() {
        return ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_server_info_text);
    }


    @Override
    public void removeNotification() {
        // Removes only the server warning; the GPS and FMS warnings use other IDs from
        // NoConnectionInfoActivity.
        NotificationCreator.remove(context, NoConnectionInfoActivity.NO_OBVITIX_CONNECT_NOTIFICATION_ID);
    }

    @Override
    public void showErrorNotification() {
        // Sticky warning whose tap opens NoObvitixConnectionInfoActivity. The icon comes from
        // getConnectionErrorNotificationIcon, and the shared ID pairs it with removeNotification.
        NotificationCreator.createSticky(
                context,
                ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_server_no_connection),
                ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_obvitix),
                getConnectionErrorNotificationIcon(),
                NoObvitixConnectionInfoActivity.class,
                NoConnectionInfoActivity.NO_OBVITIX_CONNECT_NOTIFICATION_ID,
                0,
                ObvitixNotificationChannel.WARNINGS_CHANNEL
        );
    }

}
