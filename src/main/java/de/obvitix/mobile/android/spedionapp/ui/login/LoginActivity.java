/*
 * Abstract base for login screens. Subclasses supply the login text view, the input enable and
 * disable hooks and startNavi, while this class handles secure-mode keys, the action bar and state
 * saving. onCreate creates the SecureModeManager first and restores the input flag and message
 * text saved by onSaveInstanceState. Only then does it call super.onCreate, set the logo and
 * colour the status bar. The action bar is configured each time the options menu is created. That
 * step turns home, refresh and camera off, so their click handlers here do nothing. The navigation
 * button follows a stored preference.
 */
package de.obvitix.mobile.android.spedionapp.ui.login;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.InternetConnectionNotAvailableRestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.ui.ActivityWithStartFunctionality;
import de.obvitix.mobile.android.spedionapp.ui.SecureModeManager;
import de.obvitix.mobile.android.spedionapp.ui.externalApps.ExternalAppsDefinitionList;
import de.obvitix.mobile.android.spedionapp.ui.externalApps.ExternalAppsFromLoginActivity;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandActivity;
import de.obvitix.mobile.android.spedionapp.util.knox.registration.KnoxRegistrationManager;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

public abstract class LoginActivity extends ActivityWithStartFunctionality {

    /**
     * Saved under "enableLogin" and read back in onCreate; a fresh start with no saved state keeps
     * the default true, so input begins enabled.
     */
    boolean enableUserInput = true;
    /**
     * Created at the very start of onCreate because the key handlers below dereference it on every
     * key event.
     */
    private SecureModeManager secureModeManager;

    protected abstract void disableUserInput();

    protected abstract void enableUserInput();

    /**
     * No network info at all is treated the same as an existing but disconnected network; both
     * throw.
     */
    protected void checkInterNetConnection() throws InternetConnectionNotAvailableRestfulSimpexException {
        NetworkInfo info = NetworkInfoHelper.getNetworkInfo(this);
        if (info == null || !info.isConnected()) {
            throw new InternetConnectionNotAvailableRestfulSimpexException();
        }
    }

    /**
     * Returns false for null or the empty string and true for anything else; whitespace is not
     * trimmed, so " " counts as valid input.
     */
    protected boolean checkUserInput(String userInput) {

        // the PIN itself is not written to the log
        LogEx.v("Pin = " + (userInput == null ? "null" : "***"));
        if (userInput == null) {
            return false;
        }
        boolean result = !userInput.equals("");

        return result;
    }

    protected String getActionBarTitle() {
        return getString(R.string.login);
    }

    protected abstract TextView getLoginTextView();

    protected String getLoginText(int loginStringResourceHandle) {
        String loginString = getString(loginStringResourceHandle);
        String result = getLoginText(loginString);
        return result;
    }

    /**
     * Turns the "|" separator in resource strings into line breaks, e.g. "Wrong PIN|Try again"
     * becomes two lines.
     */
    protected String getLoginText(String loginString) {
        loginString = loginString.replace("|", "\n");
        return loginString;
    }

    protected ProgressBar getProgressBar() {
        return (ProgressBar) findViewById(R.id.progress_large);
    }

    protected View getProgressContainer() {
        return findViewById(R.id.progress_container);
    }

    protected TextView getProgressDesc() {
        return (TextView) findViewById(R.id.progress_desc);
    }

    /**
     * Always reports the exception as handled. The colour is a resource id resolved from the
     * darkOrange theme attribute, so setErrorText is told to look it up.
     */
    protected boolean handleDefaultRestfulSimpexExceptions(RestfulSimpexException rfEx) {

        setErrorText(rfEx.getTranslatedMessage(this), DarkModeHelper.getColorRessourceIdFromAttribute(getContext(),
                R.attr.darkOrange), true);

        return true;
    }

    /**
     * A missing preference yields whatever loadBooleanPref returns by default, which then decides
     * whether the navigation button shows.
     */
    private boolean isNaviStartButtonOnLoginScreenEnabled() {
        return PrefsHelper.loadBooleanPref(this, "LOGIN_IS_NAVI_START_BUTTON_ENABLED");
    }

    @Override
    public void onCameraClick() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        secureModeManager = new SecureModeManager(this);
        secureModeManager.disableNotificationBarIfSecureModeIsEnabled(getWindow());

        // Restores the message and its already-resolved ARGB colour saved by onSaveInstanceState,
        // hence calculateColor is false here.
        if (savedInstanceState != null) {
            enableUserInput = savedInstanceState.getBoolean("enableLogin");
            String text = savedInstanceState.getString("text");
            int color = savedInstanceState.getInt("textColor");
            setErrorText(text, color, false);
        }
        // Applied on every create, so a screen rotated while input was disabled stays disabled.
        if (enableUserInput) {
            enableUserInput();
        } else {
            disableUserInput();
        }
        super.onCreate(savedInstanceState);
        setAppBranding();

        setStatusBarColor();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        setUpActionBar();
        return result;
    }

    @Override
    public void onHomeClick() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Returning true consumes keys that secure mode blocks, so the superclass and the system
        // never receive them.
        if (secureModeManager.isKeyDisabled(keyCode, false)) {
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean result = false;
        if (secureModeManager.isKeyDisabled(keyCode, false)) {
            result = true;
        } else {
            result = super.onKeyLongPress(keyCode, event);
        }
        return result;
    }

    @Override
    public void onNavigationClick() {

        startNavi();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Knox screen is opened, but the item is still passed to the superclass and its result
        // returned.
        if (item.getItemId() == R.id.login_open_knox) {
            startKnoxActivity();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("enableLogin", enableUserInput);
        // Stores the shown message and its current default colour as a raw colour value, matching
        // the restore path in onCreate.
        savedInstanceState.putString("text", getLoginTextView().getText().toString());
        savedInstanceState.putInt("textColor", getLoginTextView().getTextColors().getDefaultColor());

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRefreshClick() {
    }

    /**
     * Returning false suppresses the search UI on login screens.
     */
    @Override
    public boolean onSearchRequested() {

        return false;
    }

    private void setAppBranding() {
        ImageView appLogo = (ImageView) findViewById(R.id.iv_main_login_logo);
        // Layouts without the logo view are tolerated; the branding is just skipped.
        if (appLogo != null) {
            appLogo.setImageResource(getLoginLogo(this));
        }

    }

    /**
     * When calculateColor is true, color is a colour resource id and is resolved first; otherwise
     * it is used directly as an ARGB value.
     */
    protected void setErrorText(String text, int color, boolean calculateColor) {
        getLoginTextView().setText(text);
        if (calculateColor) {
            getLoginTextView().setTextColor(getResources().getColor(color));
        } else {
            getLoginTextView().setTextColor(color);
        }
    }

    /**
     * Called from onCreateOptionsMenu after the superclass built the menu, so the action bar is
     * set each time the menu is created.
     */
    private void setUpActionBar() {
        getActionBarManager().setHome(this, false);
        getActionBarManager().setRefresh(false);
        getActionBarManager().setCamera(false);
        getActionBarManager().setNavigation(isNaviStartButtonOnLoginScreenEnabled());
        getActionBarManager().setTitle(this, getActionBarTitle());
    }

    public abstract void startNavi();

    protected boolean showKnoxContextMenu() {

        boolean result = showKnoxContextMenu(this);

        return result;
    }

    /**
     * Static so other code can ask without an activity; true when the MDM_KNOX_ACTIVE preference
     * is set or the app is a registered device admin.
     */
    public static boolean showKnoxContextMenu(Context context) {

        boolean mdmKnoxActive = PrefsHelper.loadBooleanPref(context, "MDM_KNOX_ACTIVE");

        boolean result = mdmKnoxActive || KnoxRegistrationManager.isRegisteredAsDeviceAdmin(context);
        return result;
    }

    protected void startKnoxActivity() {
        KnoxCommandActivity.startKnoxActivityWithPinDialog(this, true);
    }

    /**
     * Launches through startActivityWithDatePINCheck with the given intent and request code.
     */
    protected void startDeveloperActivity(Class<?> activityClass, Intent intent, int requestCode) {

        startActivityWithDatePINCheck(intent, requestCode);

    }

    /**
     * External apps count as available only if the stored XML definition parses and lists at least
     * one app needing no login. Any exception, such as a parse failure, is logged and treated as
     * no apps, which shows an information dialog instead.
     */
    protected void startExternalApps() {
        boolean externalAppsAvailable = false;

        try {
            LogEx.v("LoadExternalApps");
            String externalAppsDefinitionAsString = PrefsHelper.loadPref(this,
                    "EXTERNAL_APPS_DEFINITION");
            ExternalAppsDefinitionList externalAppsDefinitionList = (ExternalAppsDefinitionList) SimpleXMLSerializer
                    .deserializeFromString(ExternalAppsDefinitionList.class, externalAppsDefinitionAsString);
            if (externalAppsDefinitionList != null) {
                if (externalAppsDefinitionList.getExternalAppsNoLoginNeeded().size() != 0) {
                    externalAppsAvailable = true;
                }
            }
        } catch (Exception e) {
            LogEx.e(e);
        }

        if (externalAppsAvailable) {
            Intent externalAppsIntent = new Intent();
            externalAppsIntent.setClass(this, ExternalAppsFromLoginActivity.class);
            LogEx.v("start ExternalApps");
            startActivity(externalAppsIntent);
        } else {
            TextDialog.show(this, getString(R.string.lbl_securemode_setup_no_external_apps_title),
                    getString(R.string.lbl_securemode_setup_no_external_apps_text), getString(R.string.lbl_ok));
        }
    }

    protected SecureModeManager getSecureModeManager() {
        return secureModeManager;
    }

}
