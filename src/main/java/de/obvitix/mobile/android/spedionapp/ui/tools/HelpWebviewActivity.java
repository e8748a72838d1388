/*
 * Shows the online help page from the HELP_URL preference in a WebView, with a progress bar. The
 * page loads only when a network connection is up; otherwise a dialog explains this and mWebView
 * stays null. Back steps through the page history before leaving the activity. The activity asks
 * the data service for no data types and handles no results.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;

import java.util.ArrayList;
import java.util.List;

public class HelpWebviewActivity extends AbstractDataServiceClient {

	/**
	 * Stays null when there was no connection at start, which is why onKeyDown and onDestroy check
	 * it.
	 */
	private WebView mWebView;

	
	/**
	 * Looked up with findViewById on every call; nothing is cached.
	 */
	private ProgressBar getProgressBar() {
		return (ProgressBar) findViewById(R.id.progressbar);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		setContentView(R.layout.layout_help_activity);
		super.onCreate(savedInstanceState);

		 if (NetworkInfoHelper.getNetworkInfo(this) != null  && NetworkInfoHelper.getNetworkInfo(this).isConnected()) {
			initWebConnection();
		} else {
			TextDialog.show(this, getString(R.string.lbl_help_no_connection_title),
					getStringWithBranding(R.string.lbl_help_no_connection_desc), getString(R.string.lbl_ok));
		}
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_help_title);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebConnection() {

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);

		mWebView.loadUrl(PrefsHelper.loadPref(this, "HELP_URL"));
		mWebView.setWebViewClient(new HelpWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(final WebView view, final int newProgress) {
				
					setProgressObvitix(newProgress);
			
			}

		});
	}

	/**
	 * Loads every followed link inside this WebView; returning true tells the WebView the app
	 * handled the navigation itself.
	 */
	private class HelpWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			
				view.loadUrl(url);
				return true;
		
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Check if the key event was the Back button and if there's history
		if ((mWebView != null) && (keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		// If it wasn't the Back key or there's no web page history, bubble up to
		// the default
		// system behavior (probably exit the activity)
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		
		if (mWebView != null) {
			// Hidden and destroyed before super.onDestroy.
			mWebView.setVisibility(View.GONE);
			mWebView.destroy();
		}
			
		super.onDestroy();
	}

	public void setProgressObvitix(final int progress) {

		// Progress 0–100 is scaled to the bar's maximum with integer division. With a maximum of
		// 1000 the factor is 10, so progress 45 sets 450.
		getProgressBar().setProgress((getProgressBar().getMax() / 100) * progress);

		// The bar is hidden once loading reaches 100 and shown again for any lower value.
		if (progress >= 100) {
			getProgressBar().setVisibility(View.GONE);
		} else {
			getProgressBar().setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onDataServiceConnected() {
		
	}

	@Override
	public List<DataType> getDataTypes() {
		// A new empty list on each call: this screen requests no data from the service.
		return new ArrayList<DataType>();
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return null;
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return null;
	}

}
