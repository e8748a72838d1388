/*
 * Supplies the icons and the sticky warning notification for a failed FMS connection. Each icon is
 * resolved through CompanyBrandingHelper with the context that subclasses pass in. The
 * notification text comes from getConnectionErrorText, and the title is a branded string. Posting
 * and removal both use NoConnectionInfoActivity.NO_FMS_NOTIFICATION_ID, so removeNotification
 * clears exactly the notification that showErrorNotification posts.
 */
package de.obvitix.mobile.android.spedionapp.ui.info;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ModifiableThemeActivity;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.notification.NotificationCreator;
import de.obvitix.mobile.android.spedionapp.util.ui.notification.ObvitixNotificationChannel;

public abstract class NoTruckConnectionResourcesProvider implements IConnectionInfoResourcesProvider
{
    protected final ContextWrapper context;

    protected NoTruckConnectionResourcesProvider(ContextWrapper context)
    {
        this.context = context;
    }

    @Override
    public int getConnectionErrorIcon()
    {
        return CompanyBrandingHelper.getFmsErrorIcon(context);
    }

    @Override
    public int getConnectionErrorNotificationIcon()
    {
        return CompanyBrandingHelper.getFmsErrorNotificationIcon(context);
    }

    @Override
    public int getConnectionOKIcon()
    {
        return CompanyBrandingHelper.getFmsOKIcon(context);
    }

    @Override
    public void removeNotification()
    {
        NotificationCreator.remove(context, NoConnectionInfoActivity.NO_FMS_NOTIFICATION_ID);
    }

    @Override
    public void showErrorNotification()
    {
        // Tapping the notification opens NoFmsConnectionInfoActivity, and it is posted on the
        // warnings channel. Calling this again with the same id updates the existing notification
        // rather than adding a second one.
        NotificationCreator.createSticky(context, getConnectionErrorText(), ModifiableThemeActivity.getStringWithBranding(context, R.string.connection_info_obvitix),
                getConnectionErrorNotificationIcon(), NoFmsConnectionInfoActivity.class, NoConnectionInfoActivity.NO_FMS_NOTIFICATION_ID, 0, ObvitixNotificationChannel.WARNINGS_CHANNEL);
    }
}
