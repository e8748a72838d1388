/*
 * Help screen that extends the generic help-download activity and supplies its button texts,
 * layout and download URL. The URL comes from an embedded XML config that is parsed again on each
 * request. Two click handlers let the user act on the instructions. One opens this app's system
 * settings page, falling back to the general app list. The other closes the screen once the
 * settings are changed.
 */
package de.obvitix.mobile.android.spedionapp.ui.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.ui.HelpDownloadUrlConfig;
import de.obvitix.mobile.android.spedionapp.ui.tools.AbstractHelpDownloadActivity;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

public class HuaweiSettingsActivity extends AbstractHelpDownloadActivity {

    /**
     * Single-entry XML config whose URL is marked with lang="default"; getDownloadUrl deserializes
     * it into a HelpDownloadUrlConfig on every call.
     */
    private static final String HUAWEI_HELP_URL_CONFIG = "<HelpDownloadUrlConfig><Url lang=\"default\">https://docs.example/documentation/App_Huawei-Hintergrundbetrieb_de.pdf</Url></HelpDownloadUrlConfig>";

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_huawei_activity_title);
    }

    @Override
    public String getDownloadButtonString() {
        return getString(R.string.lbl_huawei_activity_download_and_show_instructions);
    }

    @Override
    public String getDownloadUrl() {
        HelpDownloadUrlConfig config = null;
        // A parse exception is only logged, so the null check below still runs and the screen
        // keeps working.
        try {
            config = (HelpDownloadUrlConfig) SimpleXMLSerializer.deserializeFromString(HelpDownloadUrlConfig.class,
                    HUAWEI_HELP_URL_CONFIG);
        } catch (Exception e) {
            LogEx.e(e);
        }
        // The fallback makes sure getUrlForLanguage is always called on a non-null config, even
        // when parsing failed or returned null.
        if (config == null) {
            config = new HelpDownloadUrlConfig();
        }

        // The language comes from the base activity; choosing a URL for it, including the default
        // entry, is up to HelpDownloadUrlConfig.
        String result = config.getUrlForLanguage(getLang());
        return result;
    }

    @Override
    public String getDownloadingString() {
        return getString(R.string.downloading);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_huawei_settings_activity;
    }

    @Override
    public String getShowDownloadedFileString() {
        return getString(R.string.lbl_huawei_activity_show_instructions);
    }

    @Override
    public String getTryAgainString() {
        return getString(R.string.try_again);
    }

    /**
     * Simply finishes this activity, returning to whatever started it.
     */
    public void onClickSettingsChanged(View view) {

        finish();
    }

    public void onClickShowSettings(View view) {

        Intent intent;
        try {
            // The "package:" URI is what makes the details intent open the settings page of this
            // app's own package.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogEx.e(e);
            intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that the base activity's action bar setup has already
        // happened before its buttons are switched off.
        disableAllActionbarButtons();
    }
}
