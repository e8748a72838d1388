package de.obvitix.mobile.android.spedionapp.ui.web;

import android.webkit.WebView;

/**
 * Callbacks from TabURLFilterWebViewClient after each URL check, whether allowed or blocked.
 */
public interface IURLFilterListener {

	void onUrlLoadingNotPossible(boolean urlRestored, WebView webViewToRelaodUrl);

	void onUrlLoading(WebView webView);
}
