/*
 * Runs the roaming and list checks of its parent and reports each outcome to an
 * IURLFilterListener.
 */
package de.obvitix.mobile.android.spedionapp.ui.web;

import android.content.ContextWrapper;
import android.webkit.WebView;

public class TabURLFilterWebViewClient extends RoamingBasedURLFilterWebViewClient {
	
	IURLFilterListener urlFilterListener;
	
	public TabURLFilterWebViewClient(WebsiteDefinition websiteDefinition, ContextWrapper context, IWebBrowserWarningPublisher webBrowserWarningPublisher, IURLFilterListener urlFilterListener) {
		super(websiteDefinition, context, webBrowserWarningPublisher);
		this.urlFilterListener = urlFilterListener;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		boolean isUrlToReload = false;
		// The original URL is read before the check runs. A null value is reported as urlRestored
		// true when the load is blocked.
		if (webView.getOriginalUrl() == null) {
			isUrlToReload = true;
		}
		if (!super.shouldOverrideUrlLoading(webView, url)) {
			// The URL is allowed: the listener is told, and returning false lets the WebView load
			// it.
			urlFilterListener.onUrlLoading(webView);
			return false;
		} else {
			urlFilterListener.onUrlLoadingNotPossible(isUrlToReload, webView);
			return true;
		}
	}
	
}
