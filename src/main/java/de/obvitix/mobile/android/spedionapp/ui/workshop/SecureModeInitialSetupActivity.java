/*
 * Workshop screen whose buttons each launch one or more system intents: dialer, mail, home,
 * browser, settings, search, web search and roaming settings. onCreate inflates a view binding and
 * wires each button to its click handler. Each launch goes through startActivityByIntent, so a
 * failing intent is logged and the handler moves on to its next intent. As a data service client
 * it requests no data types and supplies no visitors.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutSecuremodeInitialSetupActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.List;

public class SecureModeInitialSetupActivity extends AbstractDataServiceClient {

    /**
     * The static builders set only action, data, type or extras and no target component, so the
     * system picks the app that handles each one.
     */
    public static Intent getDialIntent() {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        return intent;
    }

    /**
     * MAIN with CATEGORY_HOME resolves to the home screen app.
     */
    public static Intent getHomeIntent() {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        return intent;
    }

    public static Intent getHttpUrlIntent() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.google.de"));
        return intent;
    }

    public static Intent getHttpsUrlIntent() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.google.de"));
        return intent;
    }

    public static Intent getMailSendIntent() {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, "test@mail.example");
        // The message/rfc822 type restricts the send target to apps that accept mail.
        intent.setType("message/rfc822");
        return intent;
    }

    public static Intent getMailViewIntent() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("mailto:office@mail.example"));
        return intent;
    }

    private Intent getRoamingIntent() {
        final Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        return intent;
    }

    public static Intent getSearchIntent() {
        final Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, "test");
        return intent;
    }

    public static Intent getSettingsIntent() {
        final Intent intent = new Intent(Settings.ACTION_SETTINGS);
        return intent;
    }

    public static Intent getWebSearchIntent() {
        final Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, "test");
        return intent;
    }

    /**
     * Catches any exception from startActivity, such as ActivityNotFoundException when no app
     * matches, so the next intent in the same handler still starts.
     */
    private void startActivityByIntent(final Intent intent) {
        try {
            startActivity(intent);
        } catch (final Exception e) {
            LogEx.e("Exception: ", e);
        }
    }

    /**
     * Assigned in onCreate and null before it.
     */
    LayoutSecuremodeInitialSetupActivityBinding binding;

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_workshop_securemode_setup_activity_title);
    }

    /**
     * A fresh empty list on each call, so this screen asks the data service for nothing.
     */
    @Override
    public List<DataType> getDataTypes() {
        final List<DataType> dataTypes = new ArrayList<DataType>();
        return dataTypes;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return null;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return null;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The binding is set as content before super.onCreate, and its buttons get their listeners
        // right after.
        binding = LayoutSecuremodeInitialSetupActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        super.onCreate(savedInstanceState);

        binding.btnSecuremodeSetupDial.setOnClickListener(this::onSetupDialClick);
        binding.btnSecuremodeSetupEmail.setOnClickListener(this::onSetupEmailClick);
        binding.btnSecuremodeSetupHome.setOnClickListener(this::onSetupHomeClick);
        binding.btnSecuremodeSetupInternet.setOnClickListener(this::onSetupInternetClick);
        binding.btnSecuremodeSetupSettings.setOnClickListener(this::onSetupSettingsClick);
        binding.btnSecuremodeSetupSearch.setOnClickListener(this::onSetupSearchClick);
        binding.btnSecuremodeSetupWebSearch.setOnClickListener(this::onSetupWebSearchClick);
        binding.btnSecuremodeSetupRoaming.setOnClickListener(this::onSetupRoamingClick);
    }

    @Override
    public void onDataServiceConnected() {
    }

    /**
     * Starts dial, call-button and call in a row; each is tried separately, so one failure does
     * not block the rest.
     */
    public void onSetupDialClick(final View v) {
        startActivityByIntent(getDialIntent());

        final Intent callButtonIntent = new Intent();
        callButtonIntent.setAction(Intent.ACTION_CALL_BUTTON);
        startActivityByIntent(callButtonIntent);

        final Intent callIntent = new Intent();
        callIntent.setAction(Intent.ACTION_CALL);
        startActivityByIntent(callIntent);
    }

    /**
     * Tries four mail variants one after another: view, send, send-to and send-multiple.
     */
    public void onSetupEmailClick(final View v) {
        startActivityByIntent(getMailViewIntent());
        startActivityByIntent(getMailSendIntent());

        final Intent sendToIntent = new Intent(Intent.ACTION_SENDTO);
        sendToIntent.putExtra(Intent.EXTRA_EMAIL, "test@mail.example");
        sendToIntent.setType("message/rfc822");
        startActivityByIntent(sendToIntent);

        final Intent sendMultipleIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendMultipleIntent.putExtra(Intent.EXTRA_EMAIL, "test@mail.example");
        sendMultipleIntent.setType("message/rfc822");
        startActivityByIntent(sendMultipleIntent);
    }

    public void onSetupHomeClick(final View v) {
        startActivityByIntent(getHomeIntent());
    }

    /**
     * Opens the same page over both plain and secure HTTP.
     */
    public void onSetupInternetClick(final View v) {
        startActivityByIntent(getHttpUrlIntent());
        startActivityByIntent(getHttpsUrlIntent());
    }

    public void onSetupRoamingClick(final View v) {
        startActivityByIntent(getRoamingIntent());
    }

    /**
     * Starts the search intent and then the assist action.
     */
    public void onSetupSearchClick(final View v) {
        startActivityByIntent(getSearchIntent());

        final Intent assistIntent = new Intent(Intent.ACTION_ASSIST);
        startActivityByIntent(assistIntent);
    }

    /**
     * Opens the general settings screen, then the wireless settings screen.
     */
    public void onSetupSettingsClick(final View v) {
        startActivityByIntent(getSettingsIntent());

        final Intent wirelessSettingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        startActivityByIntent(wirelessSettingsIntent);
    }

    public void onSetupWebSearchClick(final View v) {
        startActivityByIntent(getWebSearchIntent());
    }
}
