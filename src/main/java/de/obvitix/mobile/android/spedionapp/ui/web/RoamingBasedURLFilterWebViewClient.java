/*
 * Adds a roaming check in front of the whitelist and blacklist filter. While the device roams,
 * sites not marked for roaming are blocked and a warning is shown; otherwise the warning is
 * cleared and the parent filter decides.
 */
package de.obvitix.mobile.android.spedionapp.ui.web;

import android.content.ContextWrapper;
import android.webkit.WebView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;

public class RoamingBasedURLFilterWebViewClient extends URLFilterWebViewClient {
    private final IWebBrowserWarningPublisher webBrowserWarningPublisher;
    /**
     * The field initializer runs after the super constructor, so the inherited context is already
     * set here.
     */
    private final WebBrowserWarning roamingWarning = new WebBrowserWarning(2, context.getString(R.string.raoming_website_warning));

    public RoamingBasedURLFilterWebViewClient(WebsiteDefinition websiteDefinition, ContextWrapper context, IWebBrowserWarningPublisher webBrowserWarningPublisher) {
        super(websiteDefinition, context);
        this.webBrowserWarningPublisher = webBrowserWarningPublisher;
    }

    private boolean isInRoaming() {
        return DeviceInfoHelper.isRoaming(this.context);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (isInRoaming() && !websiteDefinition.isShowInRoaming()) {
            webBrowserWarningPublisher.showWarning(roamingWarning);
            // Returning true cancels the load in the WebView.
            return true;
        } else {
            webBrowserWarningPublisher.disableWarning(roamingWarning);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}
