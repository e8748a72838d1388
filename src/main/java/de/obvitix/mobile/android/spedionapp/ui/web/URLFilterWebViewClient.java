/*
 * Decides, as a WebViewClient, which links a WebView may follow for one WebsiteDefinition. A URL
 * must match the whitelist and must not match the blacklist, and each refusal shows a toast and
 * cancels the load. Load errors are logged. For SSL errors it either proceeds or only shows a
 * toast, depending on the definition's SSL verification setting.
 */
package de.obvitix.mobile.android.spedionapp.ui.web;

import android.content.ContextWrapper;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import java.util.List;

public class URLFilterWebViewClient extends WebViewClient {
	protected final WebsiteDefinition websiteDefinition;
	protected final ContextWrapper context;

	public URLFilterWebViewClient(WebsiteDefinition websiteDefinition, ContextWrapper context) {
		this.websiteDefinition = websiteDefinition;
		this.context = context;
	}

	private boolean isURLOnBlackList(String url) {
		List<String> list = websiteDefinition.getBlackList();
		return isURLOnList(url, list);
	}

	private boolean isURLOnList(String url, List<String> list) {
		if (list != null) {
			for (String blackListUrl : list) {
				blackListUrl = blackListUrl.replace("https://", "");
				blackListUrl = blackListUrl.replace("http://", "");
				String regex = MessageFormatWithQuoteEscaping.format(websiteDefinition.getRegexUrl(), blackListUrl);
				LogEx.d("URLFilter: " + blackListUrl + "   URL: " + url + "  Regex: " + regex);
				if (url.matches(regex)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isURLOnWhiteList(String url) {
		List<String> list = websiteDefinition.getWhiteList();
		return isURLOnList(url, list);
	}

	@Override
	public void onReceivedError(WebView view, final int errorCode, final String description, final String failingUrl) {
		LogEx.e("Error while loading webView for " + failingUrl + "; ErrorCode=" + errorCode + "; ErrorDec=" + description);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
		LogEx.v("SSL Validation enabled " + websiteDefinition.enableSSLCertVerification());
		LogEx.e("SSLError while loading webView " + sslError);
		// With verification on, only a toast is shown. proceed() is called only when verification
		// is off.
		if (websiteDefinition.enableSSLCertVerification()) {
			Toast.makeText(context, "SSL Error happen while loading (URL=" + view.getUrl() + ").\nPlease contact support.", Toast.LENGTH_LONG).show();
		} else {
			// Don't check for invalid ssl certificate
			sslErrorHandler.proceed();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The blacklist wins over the whitelist, so a URL on both is refused. Returning false lets
		// the WebView load the URL itself, and returning true cancels it.
		if (isURLOnWhiteList(url)) {
			if (isURLOnBlackList(url)) {
				Toast.makeText(context, "Nicht erlaubter Seitenzugriff. URL ist in BlackList. (URL=" + url + ")", Toast.LENGTH_LONG).show();
				return true;
			}
			return false;
		} else {
			Toast.makeText(context, "Nicht erlaubter Seitenzugriff. URL ist nicht in WhiteList. (URL=" + url + ")", Toast.LENGTH_LONG).show();
		}
		return true;
	}

}
