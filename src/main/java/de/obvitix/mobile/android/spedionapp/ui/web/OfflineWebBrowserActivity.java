/*
 * Displays HTML text carried by a TextIntent in a zoomable WebView, with the intent's title in the
 * action bar. It takes no data from the data service, so the data-type and visitor hooks return
 * null and the connection callback does nothing.
 */
package de.obvitix.mobile.android.spedionapp.ui.web;

import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.webkit.WebView;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.CreationExtras;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.text.TextIntent;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.List;

public class OfflineWebBrowserActivity extends AbstractDataServiceClient {

	private WebView webView;

	private TextIntent getTextViewIntent() {
		return new TextIntent(getIntent());
	}

	@Override
	protected String getActionBarTitle() {
		return getTextViewIntent().getTitle();
	}
	
	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		// No creation extras, such as intent extras, are handed to view model factories.
		return CreationExtras.Empty.INSTANCE;
	}

	public WebView getWebView() {
		// The WebView is looked up lazily and then cached. It is found only after setContentView
		// has run.
		if (webView == null) {
			webView = (WebView) findViewById(R.id.webview);
		}
		return webView;
	}

	@Override
	public List<DataType> getDataTypes() {
		return null;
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
	public void onDataServiceConnected() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_offline_web_activity);
		LogEx.v("HTML Data: " + getTextViewIntent().getText());

		// loadData takes the HTML text as the page content itself, not as a URL; the charset and
		// the encoding are both given as UTF-8.
		getWebView().loadData(getTextViewIntent().getText(), "text/html; charset=UTF-8", Xml.Encoding.UTF_8.name());
		getWebView().getSettings().setSupportZoom(true);
		getWebView().getSettings().setBuiltInZoomControls(true);
	}

	@Override
	public void onDestroy() {
		if (this.getWebView() != null) {
			this.getWebView().setVisibility(View.GONE);
			this.getWebView().destroy();
		}
		super.onDestroy();
	}

}
