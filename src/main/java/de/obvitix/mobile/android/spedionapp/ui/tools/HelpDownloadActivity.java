/*
 * Sets up the shared help-download screen for the user manual: its title, layout, button and
 * progress texts, and the download URL for the current language.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.ui.HelpDownloadUrlConfig;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

public class HelpDownloadActivity extends AbstractHelpDownloadActivity {

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_help_title);
	}

	
	@Override
	public int getLayoutId() {
		return R.layout.layout_help_download_activity;
	}

	@Override
	public String getDownloadingString() {
		return getString(R.string.downloading);
	}

	@Override
	public String getTryAgainString() {
		return getString(R.string.try_again);
	}

	@Override
	public String getDownloadButtonString() {
		return getString(R.string.download_manual);
	}

	@Override
	public String getDownloadUrl() {
		
		
		
		// The URL config is stored as XML in the HELP_DOWNLOAD_URL_CONFIG preference. A failure to
		// deserialize it is logged, and a null result or a failure falls back to a default
		// HelpDownloadUrlConfig. The URL is then picked with getLang().
		HelpDownloadUrlConfig urlConfig = null;
		try {
			urlConfig = (HelpDownloadUrlConfig) SimpleXMLSerializer.deserializeFromString(HelpDownloadUrlConfig.class, PrefsHelper.loadPref(this, "HELP_DOWNLOAD_URL_CONFIG"));
		} catch (Exception e) {
			LogEx.e(e);
		}
		
		if(urlConfig == null){
			urlConfig = new HelpDownloadUrlConfig();
		}
		
		
		return urlConfig.getUrlForLanguage(getLang());
	}

	@Override
	public String getShowDownloadedFileString() {
		return getString(R.string.show_manual);
	}
}
