/*
 * Runs a login screen that accepts either administrator credentials or a tour number with a PIN,
 * and checks them against the server on a background task. onCreate reads the task mode from the
 * intent, restores any error message through a ViewModel, and may fill in and start a login from a
 * URI carrying tournr and tourpin. A login click or such a URI may first show a settings dialog on
 * devices of one manufacturer. After that, doLogin validates the fields, disables input and runs
 * AdministratorLoginAsyncTask. The task stores its results in preferences and returns either a
 * result or an exception object, which onPostExecute turns into the next screen or an error text.
 */
package de.obvitix.mobile.android.spedionapp.ui.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputLayout;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Administrator;
import de.obvitix.mobile.android.spedionapp.model.data.Customer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.login.AdminLoginResult;
import de.obvitix.mobile.android.spedionapp.model.login.singleTour.RestfulSimpexLoginType;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.ui.about.AboutActivityItemList;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.LoginTaskInitiator;
import de.obvitix.mobile.android.spedionapp.ui.login.truckboxWifi.TruckboxWifiConnectActivity;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.KeyLockDisabler;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

public class AdministratorLoginActivity extends LoginActivity implements ObvitixTextDialogFragment.DialogFragmentListener
{
    /**
     * Intent extra key whose int value sets actTaks. If the key is absent, onCreate falls back to
     * TASK_DEVICE_ACTIVATION.
     */
    public static final String ADMINISTRATOR_LOGIN_ACTIVITY_TASK = "ADMINSTRATOR_LOGIN_ACTIVITY_TASK";
    public static final Integer TASK_DEVICE_ACTIVATION = 10;
    public static final Integer TASK_VEHICLE_CHANGE_BY_ADMIN_LOGIN = 11;
    /**
     * Request code that ties the settings screen result back to onActivityResult.
     */
    private static final Integer HUAWEI_ACTIVITY_REQUEST_CODE = 20;

    /**
     * Task mode read once in onCreate. It is also read from the background thread in
     * doInBackground to choose the login path.
     */
    private Integer actTaks;

    private static final String TAG_DIFFERENT_CUSTOMER = "DIFF_CUSTOMER";
    private static final String TAG_HUAWEI_DEVICE_SETTINGS = "TAG_HUAWEI_DEVICE_SETTINGS";

    public static final String EXTRA_ERROR_MESSAGE = "EXTRA_ERROR_MESSAGE";

    private AdministratorLoginViewModel viewModel;

    private AdministratorLoginAsyncTask administratorLoginAsyncTask;

    /**
     * Becomes true once the settings screen has returned, so later logins skip the settings dialog
     * for the life of this instance.
     */
    private boolean huaweiSettingsChanged = false;

    /**
     * Carries out the server login off the UI thread. It takes username and password in that order
     * and returns an AdminLoginResult, a RestfulSimpexException or a LoginException. Failures are
     * handed back as values rather than thrown, so onPostExecute can handle them on the UI thread.
     */
    private class AdministratorLoginAsyncTask extends ThreadPoolAsyncTask<String, Integer, Object>
    {
        @Override
        protected Object doInBackground(String... params)
        {
            final String username = params[0];
            final String password = params[1];

            final RestfulSimpexClient client = RestfulSimpexClient.createClient(getContext());
            try
            {
                checkInterNetConnection();
                AdminLoginResult loginResult;

                // A vehicle change only verifies the administrator. It stores nothing and does not
                // run the full login.
                if (TASK_VEHICLE_CHANGE_BY_ADMIN_LOGIN.equals(actTaks))
                {
                    final Administrator admin = client.checkAdministrator(username, password);
                    final Customer customer = Customer.loadFromPreference(AdministratorLoginActivity.this);
                    // The admin is accepted when no customer is stored yet or the stored one
                    // equals the admin's customer. Otherwise a LoginException is returned (not
                    // thrown), which leads to the different-customer dialog.
                    if (customer == null || customer.equals(admin.Customer))
                    {
                        return new AdminLoginResult(admin, RestfulSimpexLoginType.AdminUser);
                    }
                    return new LoginException(getString(R.string.lbl_admin_login_other_customer));

                }

                loginResult = client.runAdministratorLogin(username, password, AdministratorLoginActivity.this);
                // Only device activation saves the administrator, the customer and the
                // registration flag to preferences.
                if (TASK_DEVICE_ACTIVATION.equals(actTaks))
                {
                    loginResult.getAdministrator().saveAsPreference(getContext());
                    loginResult.getAdministrator().Customer.saveAsPreference(getContext());
                    PrefsHelper.savePref(getContext(), "ADMINISTRATOR_REGISTERED", "true");
                }

                // The login type decides which preferences are written. An admin login pulls the
                // customer settings into preferences and clears the single-tour flag. A tour login
                // sets the single-tour flag and resets SIGNEDIN.
                if (loginResult.getLoginType() == RestfulSimpexLoginType.AdminUser)
                {
                    client.getCustomerSettings(loginResult.getAdministrator().Customer.Id)
                            .writeSettingsToPrefsStorage(getContext());

                    PrefsHelper.savePref(AdministratorLoginActivity.this, "WAS_LAST_LOGIN_WITH_SINGLE_TOUR_LOGIN", "false");
                }
                else if (loginResult.getLoginType() == RestfulSimpexLoginType.SingleTour)
                {
                    PrefsHelper.savePref(AdministratorLoginActivity.this, "WAS_LAST_LOGIN_WITH_SINGLE_TOUR_LOGIN", "true");
                    PrefsHelper.savePref(AdministratorLoginActivity.this, "SIGNEDIN", "false");
                }

                return loginResult;
            }
            catch (final RestfulSimpexException e)
            {
                // RestfulSimpexException, which includes failures of the connection check, is
                // returned as the result. Other exception types are not caught here.
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result)
        {
            final AdministratorLoginActivity actLoginActivity = AdministratorLoginActivity.this;
            // Dispatches on the runtime type of the result value returned by doInBackground.
            if (result instanceof AdminLoginResult)
            {
                LogEx.v("Login des Admins war erfolgreich.");
                final AdminLoginResult loginResult = (AdminLoginResult) result;
                final boolean vehicleChangeOnly = Boolean.parseBoolean(PrefsHelper.loadPref(actLoginActivity, "VEHICLE_CHANGE_ONLY_BY_ADMINISTRATOR"));
                // A tour login forwards the driver and vehicle PINs. Otherwise the
                // VEHICLE_CHANGE_ONLY_BY_ADMINISTRATOR preference picks the task for the next
                // screen. Every successful branch then finishes this screen.
                if (loginResult.getLoginType() == RestfulSimpexLoginType.SingleTour)
                {
                    actLoginActivity.startDriverAndVehicleLoginActivityWithLoginData(loginResult.getDriverPin(),
                            loginResult.getVehiclePin());
                }
                else if (vehicleChangeOnly)
                {
                    actLoginActivity.startDriverAndVehicleLoginActivity(LoginTaskInitiator.TASK_ONLY_VEHICLE_BY_ADMIN);
                }
                else
                {
                    actLoginActivity.startDriverAndVehicleLoginActivity(LoginTaskInitiator.TASK_NORMAL);
                }

                actLoginActivity.finish();
            }
            else if (result instanceof RestfulSimpexException)
            {
                final RestfulSimpexException ex = (RestfulSimpexException) result;
                LogEx.w("Login des Admins war nicht erfolgreich. Fehler: " + ex.getMessage(), ex);
                // The shared handler from the base class gets the first chance. The generic error
                // text is shown only when it reports that it did not handle the exception. Input
                // is re-enabled in either case.
                if (!handleDefaultRestfulSimpexExceptions(ex))
                {
                    actLoginActivity.setErrorText(MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_administratorlogin_errortext), ex.getMessage()),
                            DarkModeHelper.getColorRessourceIdFromAttribute(actLoginActivity.getContext(), R.attr.darkOrange), true);
                }

                actLoginActivity.enableUserInput();
            }
            else if (result instanceof LoginException)
            {
                actLoginActivity.setErrorText(MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_administratorlogin_errortext), ((LoginException) result).getMessage()),
                        DarkModeHelper.getColorRessourceIdFromAttribute(actLoginActivity.getContext(), R.attr.darkOrange), true);

                // Shows an informational dialog tagged TAG_DIFFERENT_CUSTOMER. Its positive click
                // does nothing in onDialogPositiveClick.
                ObvitixTextDialogFragment.newInstance(getString(R.string.lbl_admin_login_other_customer_title),
                        getString(R.string.lbl_admin_login_other_customer_text),
                        getString(R.string.lbl_admin_login_other_customer_button),
                        null).show(getSupportFragmentManager(), TAG_DIFFERENT_CUSTOMER);

                actLoginActivity.enableUserInput();
            }
        }
    }

    /**
     * Opens the driver/vehicle login with the given task code. The extra key is a literal string,
     * so any change to it must match what the receiving screen reads.
     */
    private void startDriverAndVehicleLoginActivity(int loginExtra)
    {
        final Intent loginActivityIntent = new Intent(AdministratorLoginActivity.this, DriverVehicleLoginActivity.class);
        loginActivityIntent.putExtra("DRIVER_VEHCILE_LOGIN_ACTIVITY_TASK", loginExtra);
        startActivity(loginActivityIntent);
    }

    /**
     * Opens the driver/vehicle login as a normal task and passes both PINs so that screen can use
     * them.
     */
    private void startDriverAndVehicleLoginActivityWithLoginData(String driverPin, String vehiclePin)
    {
        final Intent loginActivityIntent = new Intent(AdministratorLoginActivity.this, DriverVehicleLoginActivity.class);
        loginActivityIntent.putExtra("DRIVER_VEHCILE_LOGIN_ACTIVITY_TASK", LoginTaskInitiator.TASK_NORMAL);
        loginActivityIntent.putExtra("DRIVER_PIN_EXTRA", driverPin);
        loginActivityIntent.putExtra("VEHICLE_PIN_EXTRA", vehiclePin);
        startActivity(loginActivityIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        KeyLockDisabler.disableKeyLock(getWindow(), this);

        // Reads the task mode before setContentView and initTextFields run, because both the hints
        // and the login path depend on it.
        this.actTaks = getIntent().getIntExtra(ADMINISTRATOR_LOGIN_ACTIVITY_TASK, TASK_DEVICE_ACTIVATION);

        setContentView(R.layout.layout_administrator_login_activity);

        getLoginTextView().setTextColor(getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.lightText)));

        super.onCreate(savedInstanceState);

        // The ViewModel outlives configuration changes. The intent's error message is therefore
        // copied in only while none is held yet, and a rotation keeps the message already shown.
        viewModel = ViewModelProviders.of(this).get(AdministratorLoginViewModel.class);
        if (viewModel.errorMessage == null)
        {
            viewModel.errorMessage = getIntent().getStringExtra(EXTRA_ERROR_MESSAGE);
        }

        initTextFields();

        // Lets a launch URI fill in the fields and possibly start a login right away.
        checkIntentForLoginData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        final AdministratorLoginActivity activity = AdministratorLoginActivity.this;
        // Handles URIs that arrive while this screen is already running, in the same way as at
        // launch.
        super.onNewIntent(intent);
        LogEx.v("New intent");
        activity.checkIntentForLoginData(intent);
    }

    /**
     * Fills the user field from tournr and the password field from tourpin, each only when
     * present. A login starts only when both parameters are present and
     * checkIfLoginWithTourIsAllowedAndShowError passes. For example, a URI with only tournr fills
     * the user field and does nothing more.
     */
    private void checkIntentForLoginData(Intent intent)
    {
        if (intent != null && intent.getData() != null)
        {
            final Uri data = intent.getData();
            String driverLogin = data.getQueryParameter("tournr");
            String driverPin = data.getQueryParameter("tourpin");
            if (driverLogin != null)
            {
                getUserEditText().setText(driverLogin);
            }
            if (driverPin != null)
            {
                getPasswordEditText().setText(driverPin);

            }

            if (driverLogin != null && driverPin != null)
            {
                if (checkIfLoginWithTourIsAllowedAndShowError())
                {
                    // Same gate as onClickLogin: the settings dialog comes first on matching
                    // devices from API 24 (N) upward, until the settings screen has returned once.
                    if ("huawei".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !huaweiSettingsChanged)
                    {
                        openHuaweiDeviceSettingsDialog();
                    }
                    else
                    {
                        doLogin();
                    }
                }
            }
        }
    }

    /**
     * Returns true when a tour login may run. It returns false, after showing a toast, opening the
     * driver/vehicle login and finishing, in two cases. The first is an administrator stored from
     * a non-tour login. The second is a stored vehicle together with SIGNEDIN set to true.
     */
    private boolean checkIfLoginWithTourIsAllowedAndShowError()
    {
        final Administrator storedAdmin = Administrator.loadFromPreference(this);
        if (storedAdmin != null && !PrefsHelper.loadBooleanPref(this, "WAS_LAST_LOGIN_WITH_SINGLE_TOUR_LOGIN"))
        {
            Toast.makeText(this, R.string.lbl_admin_login_registered_to_customer, Toast.LENGTH_LONG).show();
            startDriverAndVehicleLoginActivity(LoginTaskInitiator.TASK_NORMAL);
            finish();
            return false;
        }
        else if (Vehicle.loadFromPreference(this) != null && PrefsHelper.loadBooleanPref(this, "SIGNEDIN"))
        {
            startDriverAndVehicleLoginActivity(LoginTaskInitiator.TASK_NORMAL);
            Toast.makeText(this, R.string.lbl_admin_login_already_logged_in_tour, Toast.LENGTH_LONG).show();
            finish();
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handles the items it knows, then always passes the item on to the base class.
        switch (item.getItemId())
        {
            case R.id.connect_truckbox_wifi:
                connectTruckboxWifi();
                break;
            case R.id.impressum:
                showAboutItem("Impressum");
                break;
            case R.id.privacy:
                showAboutItem("Datenschutz");
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void connectTruckboxWifi()
    {
        // The wifi connection screen is started through the base class's date/PIN check rather
        // than opened directly.
        startActivityWithDatePINCheck(new Intent(this, TruckboxWifiConnectActivity.class));
    }

    /**
     * Parses the branding's about configuration as XML and opens the best matching URL for the key
     * in a viewer app. A null URL does nothing. Every exception is logged, and only a missing
     * viewer app also shows a toast.
     */
    private void showAboutItem(String key)
    {
        try
        {
            final AboutActivityItemList aboutActivityItemList = (AboutActivityItemList) SimpleXMLSerializer.deserializeFromString(AboutActivityItemList.class, CompanyBrandingHelper.getAboutConfig(getContext()));
            final String url = aboutActivityItemList.getBestMatchingItem(this, key);
            if (url != null)
            {
                final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        }
        catch (Exception e)
        {
            LogEx.e(e);
            if (e instanceof ActivityNotFoundException)
            {
                Toast.makeText(this, R.string.no_application_installed, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the settings screen counts as done. The flag is set and the pending
        // login runs straight away.
        if (requestCode == HUAWEI_ACTIVITY_REQUEST_CODE)
        {
            huaweiSettingsChanged = true;
            doLogin();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_admin_login_activity, menu);
        // The Knox menu item stays hidden unless showKnoxContextMenu() says otherwise. The null
        // check covers a menu resource without that item.
        if(showKnoxContextMenu())
        {
            MenuItem item = menu.findItem(R.id.login_open_knox);
            if(item != null)
            {
                item.setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        LogEx.v("AdministratorLoginActivity: onKeyDown: " + keyCode);
        // In vehicle-change mode, the back key also starts the driver/vehicle login before the
        // default key handling runs.
        if (actTaks == TASK_VEHICLE_CHANGE_BY_ADMIN_LOGIN)
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                final Intent fahrzeugAendernIntent = new Intent();
                startActivity(DriverVehicleLoginActivity.class, fahrzeugAendernIntent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onClickLogin(View view)
    {
        hideKeyboard();
        // API 24 (N) is VERSION_CODES.N. On matching devices the settings dialog replaces the
        // login until huaweiSettingsChanged is set.
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !huaweiSettingsChanged)
        {
            openHuaweiDeviceSettingsDialog();
        }
        else
        {
            doLogin();
        }
    }

    private void initTextFields()
    {
        final String loginTextAndNewCustomerButton = getLoginTextAndNewCustomerButton();
        getLoginTextView().setText(loginTextAndNewCustomerButton);
        // Vehicle change uses the shorter text and customer hints. The tour hints set afterwards
        // take precedence when the last login was a tour login.
        if (TASK_VEHICLE_CHANGE_BY_ADMIN_LOGIN.equals(actTaks))
        {
            setSimpleAdminText();
            getPasswordEditTextLayout().setHint(R.string.lbl_customer_login_password);
            getUserEditTextLayout().setHint(R.string.lbl_customer_login_username);
        }
        else
        {
            getLoginTextView().setText(loginTextAndNewCustomerButton);
        }
        if (isRegisteredWithSingleTourLogin())
        {
            getUserEditTextLayout().setHint(R.string.lbl_customer_login_tournr);
            getPasswordEditTextLayout().setHint(R.string.lbl_customer_login_pin);
        }
        // A message kept in the ViewModel, or passed in by the intent, is shown with the app name
        // substituted.
        if (viewModel.errorMessage != null)
        {
            final TextView textView = (TextView) findViewById(R.id.txt_customer_login_error);
            textView.setText(CompanyBrandingHelper.replaceAppName(this, viewModel.errorMessage));
            textView.setVisibility(View.VISIBLE);
        }
    }

    private String getLoginTextAndNewCustomerButton()
    {
        // The text offers only tour login once the last login was a tour login. Otherwise it
        // offers admin or tour login.
        String talkielogintext = isRegisteredWithSingleTourLogin() ? getString(R.string.lbl_customer_login_with_tour)
                : getString(R.string.lbl_customer_login_with_admin_or_tour);
        return CompanyBrandingHelper.replaceAppName(this, talkielogintext);
    }

    private boolean isRegisteredWithSingleTourLogin()
    {
        // Reads the preference that doInBackground writes after each successful login, defaulting
        // to false.
        return PrefsHelper.loadBooleanPref(this, "WAS_LAST_LOGIN_WITH_SINGLE_TOUR_LOGIN", false);
    }

    private void setSimpleAdminText()
    {
        getLoginTextView().setText(R.string.lbl_customer_login_2);
    }

    /**
     * Loggt Benutzer&Passwort im Hintergrund ein
     */
    private void doLogin()
    {
        // Userdaten auslesen und auf Gültigkeit prüfen
        if (!checkUserInput(((EditText) findViewById(R.id.et_login_username)).getText()
                .toString()))
        {
            // The error text depends on whether the last login was a tour login, so the message
            // mentions tour numbers only then.
            LogEx.w("Kein User eingebeben.");
            if (PrefsHelper.loadBooleanPref(this, "WAS_LAST_LOGIN_WITH_SINGLE_TOUR_LOGIN"))
            {
                setErrorText(getString(R.string.lbl_administratorlogin_invaliduser_or_tour), DarkModeHelper.getColorRessourceIdFromAttribute(getContext(),
                        R.attr.darkOrange), true);
            }
            else
            {
                setErrorText(getString(R.string.lbl_administratorlogin_invaliduser), DarkModeHelper.getColorRessourceIdFromAttribute(getContext(),
                        R.attr.darkOrange), true);
            }
            return;
        }


        if (!checkUserInput(((EditText) findViewById(R.id.et_login_password)).getText()
                .toString()))
        {
            LogEx.w("Kein Passwort eingegeben.");
            setErrorText(getString(R.string.lbl_administratorlogin_invalidpassword), DarkModeHelper.getColorRessourceIdFromAttribute(getContext(),
                    R.attr.darkOrange), true);
            return;
        }

        // disable user input and read the entered username and password
        disableUserInput();

        administratorLoginAsyncTask = new AdministratorLoginAsyncTask();
        // run the login task on the thread pool
        administratorLoginAsyncTask.executeOnThreadPool(new String[]{
                getUserEditText().getText().toString(),
                getPasswordEditText().getText().toString()});
    }

    public void hideKeyboard()
    {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getPasswordEditText().getWindowToken(), 0);
    }

    @Override
    protected void disableUserInput()
    {
        // Updates the base-class flag together with the widgets, so both reflect the same state.
        enableUserInput = false;
        getLoginButton().setEnabled(false);
        getUserEditText().setEnabled(false);
        getPasswordEditText().setEnabled(false);
        getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    protected void enableUserInput()
    {
        enableUserInput = true;
        getLoginButton().setEnabled(true);
        getUserEditText().setEnabled(true);
        getPasswordEditText().setEnabled(true);
        getProgressBar().setVisibility(View.INVISIBLE);
    }

    @Override
    public void startNavi()
    {
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        getActionBarManager().setHome(AdministratorLoginActivity.this, false);
    }

    @Override
    protected void onPause()
    {
        // Cancels a running login only when the screen is finishing for good. A configuration
        // change leaves the task running.
        if (isFinishing())
        {
            LogEx.v("onPause - isFinishing");
            if (administratorLoginAsyncTask != null)
            {
                administratorLoginAsyncTask.cancel(true);
            }
        }
        else
        {
            LogEx.v("onPause - isDestroyed");
        }

        super.onPause();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog)
    {
        // Only the settings dialog reacts to a positive click, opening the settings screen for a
        // result. The different-customer dialog's button just closes it.
        if (dialog.getTag() != null && dialog.getTag().equals(TAG_HUAWEI_DEVICE_SETTINGS))
        {
            startActivityForResult(new Intent(getContext(), HuaweiSettingsActivity.class), HUAWEI_ACTIVITY_REQUEST_CODE);
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog)
    {
    }

    public void openHuaweiDeviceSettingsDialog()
    {
        final ObvitixTextDialogFragment huaweiSettingsDialog = ObvitixTextDialogFragment.newInstance(getString(R.string.lbl_huawei_dialog_title),
                getString(R.string.lbl_huawei_dialog_text),
                getString(R.string.lbl_huawei_dialog_positive),
                null,
                Boolean.FALSE,
                null);
        // The tag is what onDialogPositiveClick uses to recognise this dialog.
        huaweiSettingsDialog.show(getSupportFragmentManager(), TAG_HUAWEI_DEVICE_SETTINGS);
    }

    /**
     * The view getters call findViewById each time, so they return null if used before
     * setContentView.
     */
    private Button getLoginButton()
    {
        return findViewById(R.id.btn_customer_login_ok);
    }

    private EditText getUserEditText()
    {
        return findViewById(R.id.et_login_username);
    }

    private TextInputLayout getPasswordEditTextLayout()
    {
        return findViewById(R.id.til_login_password);
    }

    private TextInputLayout getUserEditTextLayout()
    {
        return findViewById(R.id.til_login_username);
    }

    private EditText getPasswordEditText()
    {
        return findViewById(R.id.et_login_password);
    }


    @Override
    protected TextView getLoginTextView()
    {
        return findViewById(R.id.txt_customer_login);
    }

    /**
     * Applies the same tournr and tourpin test as checkIntentForLoginData, without side effects,
     * so callers can tell from an intent whether it asks for a tour login.
     */
    public static boolean isSingleTourLogin(Intent startIntent)
    {
        if(startIntent != null && startIntent.getData() != null)
        {
            final Uri data = startIntent.getData();
            String driverLogin = data.getQueryParameter("tournr");
            String driverPin = data.getQueryParameter("tourpin");
            if(driverLogin != null && driverPin != null)
            {
                return true;
            }
        }
        return false;
    }

}
