/*
 * Supplies one connection type's icons as resource IDs, its branded texts, and the paired show and
 * remove calls for its error notification.
 */
package de.obvitix.mobile.android.spedionapp.ui.info;

public interface IConnectionInfoResourcesProvider {
    int getConnectionOKIcon();

    int getConnectionErrorIcon();

    int getConnectionErrorNotificationIcon();

    String getConnectionErrorText();

    String getConnectionOkText();

    String getHelpText();

    String getInfoText();

    void removeNotification();

    void showErrorNotification();
}
