package de.obvitix.mobile.android.spedionapp.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** The driver opens a configured website; it loads in a web tab that keeps to the site's white list. */
@RunWith(RobolectricTestRunner.class)
public class WebsiteChooserActivityTest {

	@Rule
	public final ScreenServiceRule screens = new ScreenServiceRule();

	@Test
	public void configuredSiteOpensInFilteredWebTab() {
		PrefsHelper.savePref(screens.app, "WEBSITE_DEFINITION", "<WebsiteDefinitionList>"
				+ "<WebsiteDefinition name='Portal' startURL='https://portal.example.com/start'>"
				+ "<WhiteList><string>portal.example.com</string></WhiteList></WebsiteDefinition>"
				+ "</WebsiteDefinitionList>");
		// The "More" menu button starts the chooser by its class.
		WebsiteChooserActivity chooser = screens.start(WebsiteChooserActivity.class);
		shadowOf((ListView) chooser.findViewById(R.id.list)).performItemClick(0);
		Intent open = shadowOf(chooser).getNextStartedActivity();
		assertEquals(WebBrowserActivity.class.getName(), open.getComponent().getClassName());

		WebBrowserActivity browser = screens.start(WebBrowserActivity.class, open);
		assertEquals(1, browser.webViewAndCustomTabController.allWebTabs.size());
		WebView tab = browser.webViewAndCustomTabController.allWebTabs.get(0).tabWebView;
		assertEquals("https://portal.example.com/start", shadowOf(tab).getLastLoadedUrl());
		WebViewClient filter = shadowOf(tab).getWebViewClient();
		assertFalse(filter.shouldOverrideUrlLoading(tab, "https://portal.example.com/orders?id=7"));
		assertTrue(filter.shouldOverrideUrlLoading(tab, "https://elsewhere.example.org/"));

		// a cancelled gallery still answers the page's file chooser, or the page can't ask again
		boolean[] answered = {false};
		shadowOf(tab).getWebChromeClient().onShowFileChooser(tab, uris -> answered[0] = uris == null, null);
		shadowOf(browser).receiveResult(shadowOf(browser).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertTrue(answered[0]);

		// in roaming a site not meant for roaming loads nothing, not even a white-listed page
		shadowOf(browser.getSystemService(TelephonyManager.class)).setIsNetworkRoaming(true);
		assertTrue(filter.shouldOverrideUrlLoading(tab, "https://portal.example.com/orders?id=7"));
	}

	/** A page in a hidden popup tab closes its own window: that tab goes, the shown tab stays. */
	@Test
	public void popupClosingItselfLeavesTheShownTab() {
		PrefsHelper.savePref(screens.app, "WEBSITE_MAX_TABS_TO_OPEN", "3");
		PrefsHelper.savePref(screens.app, "WEBSITE_DEFINITION", "<WebsiteDefinitionList>"
				+ "<WebsiteDefinition name='Portal' startURL='https://portal.example.com/start'/></WebsiteDefinitionList>");
		WebsiteChooserActivity chooser = screens.start(WebsiteChooserActivity.class);
		shadowOf((ListView) chooser.findViewById(R.id.list)).performItemClick(0);
		WebBrowserActivity browser = screens.start(WebBrowserActivity.class, shadowOf(chooser).getNextStartedActivity());
		WebViewAndCustomTabController tabs = browser.webViewAndCustomTabController;
		WebView shown = tabs.allWebTabs.get(0).tabWebView;
		WebView popup = tabs.createNewWebTab().tabWebView;

		shadowOf(popup).getWebChromeClient().onCloseWindow(popup);
		assertEquals(1, tabs.allWebTabs.size());
		assertSame(shown, tabs.allWebTabs.get(0).tabWebView);
		assertTrue(tabs.allWebTabs.get(0).isSelected);
	}
}
