/*
 * Supplies the GPS icons, branded texts and sticky GPS warning notification. Icons come from the
 * GPS-specific CompanyBrandingHelper getters and texts from branded string resources, each looked
 * up again on every call. showErrorNotification and removeNotification use the same ID, so a later
 * remove clears the warning an earlier show posted.
 */
package de.obvitix.mobile.android.spedionapp.ui.info;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ModifiableThemeActivity;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.notification.NotificationCreator;
import de.obvitix.mobile.android.spedionapp.util.ui.notification.ObvitixNotificationChannel;

public class NoGpsConnectionResourcesProvider implements IConnectionInfoResourcesProvider {

    /**
     * Protected, so a subclass can resolve its own resources with the same context.
     */
    protected final ContextWrapper context;

    public NoGpsConnectionResourcesProvider(ContextWrapper context) {
        this.context = context;
    }

    /**
     * The icon methods return drawable resource IDs, not drawables.
     */
    @Override
    public int getConnectionOKIcon() {
        return CompanyBrandingHelper.getGPSOKIcon(context);
    }

    @Override
    public int getConnectionErrorIcon() {
        return CompanyBrandingHelper.getGPSErrorIcon(context);
    }


    /**
     * This is the same icon that showErrorNotification passes to the notification, so the two stay
     * in step.
     */
    @Override
    public int getConnectionErrorNotificationIcon() {
        return CompanyBrandingHelper.getGPSErrorNotificationIcon(context);
    }

    @Override
    public String getConnectionErrorText() {
        return ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_gps_no_connection);
    }

    @Override
    public String getConnectionOkText() {
        return ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_gps_connection_ok);
    }

    @Override
    public String getHelpText() {
        return ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_gps_help_text);
    }

    @Override
    public String getInfoText() {
        return ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_gps_info_text);
    }

    @Override
    public void removeNotification() {
        // Clears only the GPS warning, since it removes by NO_GPS_NOTIFICATION_ID; warnings for
        // other connection types keep their own IDs.
        NotificationCreator.remove(context, NoConnectionInfoActivity.NO_GPS_NOTIFICATION_ID);
    }

    @Override
    public void showErrorNotification() {
        // Sticky warning whose tap opens NoGpsConnectionInfoActivity. The title is the
        // no-connection text and the second text is connection_info_obvitix. The shared GPS ID
        // pairs it with removeNotification.
        NotificationCreator.createSticky(
                context,
                ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_gps_no_connection),
                ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_obvitix),
                CompanyBrandingHelper.getGPSErrorNotificationIcon(context),
                NoGpsConnectionInfoActivity.class,
                NoConnectionInfoActivity.NO_GPS_NOTIFICATION_ID,
                0,
                ObvitixNotificationChannel.WARNINGS_CHANNEL);
    }

}
