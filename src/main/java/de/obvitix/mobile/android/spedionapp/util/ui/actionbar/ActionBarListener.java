package de.obvitix.mobile.android.spedionapp.util.ui.actionbar;

/**
 * Receives the clicks that ActionBarManager.onOptionsItemSelected dispatches. Each method is
 * called once per click on its matching menu item.
 */
public interface ActionBarListener {

    /**
     * Gets called when the home button has been clicked. Means that the user wants to navigate to home.
     */
    void onHomeClick();

    /**
     * Gets called when the camera button has been clicked.
     */
    void onCameraClick();

    /**
     * Gets called when the navigation button has been clicked.
     */
    void onNavigationClick();

    /**
     * Gets called when the refresh button has been clicked. Means that the user wants to refresh the page.
     */
    void onRefreshClick();
}
