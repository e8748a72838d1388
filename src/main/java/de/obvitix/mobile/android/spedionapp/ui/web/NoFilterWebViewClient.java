package de.obvitix.mobile.android.spedionapp.ui.web;

import android.content.ContextWrapper;
import android.webkit.WebView;

/**
 * Loads every URL itself in the same WebView, skipping the whitelist and blacklist checks of
 * URLFilterWebViewClient.
 */
public class NoFilterWebViewClient extends URLFilterWebViewClient {
	
	public NoFilterWebViewClient(WebsiteDefinition websiteDefinition, ContextWrapper context) {
		super(websiteDefinition, context);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
