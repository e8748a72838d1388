/*
 * Keeps action bar state for an activity: the title, home-as-up, and whether the refresh,
 * navigation and camera menu items are shown. Setters store the wanted state in fields and apply
 * it at once only if the menu already exists. onCreateOptionsMenu inflates the menu and replays
 * every stored value, so setters may run before or after menu creation. initActionBar installs the
 * toolbar once per instance, onOptionsItemSelected routes clicks to an ActionBarListener, and
 * onDestroy drops the menu so later setters only record state.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.actionbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.Objects;

public class ActionBarManager {

    /**
     * Null until onCreateOptionsMenu runs and again after onDestroy; the item setters check it
     * before touching items.
     */
    private Menu menu;
    private String title;
    /**
     * All four flags default to true, so an untouched manager shows home, refresh, navigation and
     * camera.
     */
    private boolean homeEnabled = true;
    private boolean refreshEnabled = true;
    private boolean navigationEnabled = true;
    private boolean cameraEnabled = true;

    /**
     * Lets initActionBar run its body only on the first call for this instance; later calls only
     * log.
     */
    private boolean initDone = false;

    @SuppressLint("ResourceType")
    public void initActionBar(IActionBarActivity iActionBarActivity) {
        LogEx.v("init");
        if (!initDone) {
            // The toolbar may be null here; only the title colour step checks for that, and it is
            // still passed to setSupportActionBar.
            Toolbar toolbar = iActionBarActivity.findViewById(R.id.toolbar);
            iActionBarActivity.setSupportActionBar(toolbar);
            // Only on devices below Android 5.0 is the title colour set explicitly, taken from the
            // theme's white attribute.
            if (DeviceInfoHelper.isAndroidVersionSmaller5_0() && toolbar != null) {
                // set color of toolbar title
                toolbar.setTitleTextColor(ContextCompat.getColor((Context) iActionBarActivity,
                        DarkModeHelper.getColorRessourceIdFromAttribute((Context) iActionBarActivity, R.attr.white)));
            }
            if (iActionBarActivity.getSupportActionBar() != null) {
                iActionBarActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // The home icon is tinted with the theme's navbar_itemColor; requireNonNull throws
                // if the drawable cannot be loaded.
                Drawable drawable = ContextCompat.getDrawable(iActionBarActivity.getContext(), R.drawable.ic_home_white_menu);
                DrawableCompat.setTint(Objects.requireNonNull(drawable), DarkModeHelper.getColorFromAttribute(iActionBarActivity.getContext(), R.attr.navbar_itemColor));
                iActionBarActivity.getSupportActionBar().setHomeAsUpIndicator(drawable);
            } else {
                LogEx.e("No Actionbar available");
            }
            initDone = true;
        }
    }

    public boolean onCreateOptionsMenu(IActionBarActivity iActionBarActivity, Menu menu) {
        LogEx.v("onCreateOptionsMenu");
        // The menu is kept so that later setter calls can change its items directly.
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        iActionBarActivity.getMenuInflater().inflate(R.menu.menu_base, menu);
        // If setTitle was never called, the stored title is null and is passed on unchanged.
        setTitle(iActionBarActivity, title);
        setHome(iActionBarActivity, homeEnabled);
        setRefresh(refreshEnabled);
        setNavigation(navigationEnabled);
        setCamera(cameraEnabled);
        return true;
    }

    public void onDestroy() {
        LogEx.v("onDestroy");
        menu = null;
    }

    /**
     * Returns true only when one of the four known items was handled; a null listener or any other
     * id returns false, leaving the event for the caller.
     */
    public boolean onOptionsItemSelected(MenuItem item, ActionBarListener listener) {
        LogEx.v("onOptionsItemSelected");
        if (listener == null) {
            return false;
        }
        switch (item.getItemId()) {
            // android.R.id.home is the id the framework uses for the home-as-up button at the left
            // of the action bar.
            case android.R.id.home:
                // this is the callback for the back-button
                listener.onHomeClick();
                return true;
            case R.id.camera_menu_item:
                listener.onCameraClick();
                return true;
            case R.id.navigation_menu_item:
                listener.onNavigationClick();
                return true;
            case R.id.refresh_menu_item:
                listener.onRefreshClick();
                return true;
            default:
                return false;
        }
    }

    /**
     * Stores the flag first, then, if the menu exists, enables and shows or disables and hides the
     * item together, so a hidden item can never be clicked.
     */
    public void setCamera(boolean enable) {
        this.cameraEnabled = enable;
        if (menu != null) {
            MenuItem menuItem = menu.findItem(R.id.camera_menu_item);
            menuItem.setEnabled(enable);
            menuItem.setVisible(enable);
        }
    }

    /**
     * Unlike the item setters, this applies straight to the action bar, so it needs the activity
     * and an installed action bar.
     */
    public void setHome(IActionBarActivity iActionBarActivity, boolean enabled) {
        this.homeEnabled = enabled;
        iActionBarActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    /**
     * Same pattern as setCamera; the stored flag is what onCreateOptionsMenu replays.
     */
    public void setNavigation(boolean enable) {
        this.navigationEnabled = enable;
        if (menu != null) {
            MenuItem menuItem = menu.findItem(R.id.navigation_menu_item);
            menuItem.setEnabled(enable);
            menuItem.setVisible(enable);
        }
    }

    public void setRefresh(boolean enable) {
        this.refreshEnabled = enable;
        if (menu != null) {
            MenuItem menuItem = menu.findItem(R.id.refresh_menu_item);
            menuItem.setEnabled(enable);
            menuItem.setVisible(enable);
        }
    }

    /**
     * The title is stored even when the activity or action bar is missing, so a later
     * onCreateOptionsMenu can still apply it.
     */
    public void setTitle(IActionBarActivity iActionBarActivity, String title) {
        LogEx.v("setTitle");
        this.title = title;
        if (iActionBarActivity != null && iActionBarActivity.getSupportActionBar() != null) {
            iActionBarActivity.getSupportActionBar().setTitle(title);
        }
    }
}
