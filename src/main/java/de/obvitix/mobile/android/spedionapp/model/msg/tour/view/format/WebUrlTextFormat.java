/*
 * Turns a URL value into a clickable link and, on click, opens it in WebBrowserActivity using the
 * WebsiteDefinition configured in XML. format either shows the URL under a fixed linkText or
 * leaves the text as it is. The click listener checks the definition and the URL, adds a missing
 * scheme, and can override the start URL and restrict the white list to the URL's host. It then
 * passes the definition as an intent extra. Each failure shows an error dialog instead of opening
 * the browser.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.content.ContextWrapper;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.util.Patterns;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.web.WebBrowserActivity;
import de.obvitix.mobile.android.spedionapp.ui.web.WebsiteDefinition;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class WebUrlTextFormat extends LinkedTextFormat {
	@Attribute(name="linkText", required=false)
	public String linkText;
	
	@Element(name="WebsiteDefinition", required = false)
	public WebsiteDefinition websiteDefinition;
	
	@Attribute(name="overrideURL", required = false)
	public boolean overrideURL = true;
	
	@Attribute(name="autogenerateWhiteList", required = false)
	public boolean autogenerateWhiteList = false;

	@Override
	public SpannableString format(SpannableString text, ContextWrapper context) {
		
		if (linkText != null){
			SpannableString returnString = new SpannableString(linkText);
			URLSpan urlSpan = new URLSpan(text.toString());
			// The span covers all of linkText and targets the original text, which is no longer
			// displayed.
			returnString.setSpan(urlSpan,0, returnString.length(),0);
			return returnString;
		}else {
			return text;
		}
	}
	
	

	@Override
	protected IOnLinkClickedListener getOnLinkClickedListener() {
		return new IOnLinkClickedListener() {
			
			@Override
			public void onLinkClicked(String url, ContextWrapper context) {
				if (websiteDefinition == null) {
					reportError(WebUrlTextFormat.this, context, context.getString(R.string.weburl_text_format_website_definition_missing));
				}else{
					if (url == null) {
						reportError(WebUrlTextFormat.this, context, context.getString(R.string.weburl_text_format_invalid_url)+"\r"+url);
					}else{
						if (!url.startsWith("http://") && !url.startsWith("https://")) {
							url ="https://"+url;
							LogEx.v("Add Protocol to url");
						}
						if (checkValidUrl(WebUrlTextFormat.this, url)) {
							Intent intent = new Intent(context, WebBrowserActivity.class);
							// This changes the shared websiteDefinition field, so the last clicked
							// URL stays as its start URL for later clicks.
							if (overrideURL) {
								websiteDefinition.setStartURL(url);
							}
							if (autogenerateWhiteList) {
								try {
									// The white list is replaced by a single entry, the host of
									// the URL.
									URL givenUrl = new URL(url);
									List<String> whiteList = new ArrayList<String>();
									whiteList.add(givenUrl.getHost());
									websiteDefinition.setWriteList(whiteList);
								} catch (MalformedURLException e) {
									LogEx.e(e);
									reportError(WebUrlTextFormat.this, context, context.getString(R.string.weburl_text_format_invalid_url)+"\r"+url);
									// Returns without starting the activity, although the start
									// URL may already have been changed above.
									return;
								}
							}
							intent.putExtra("INTENT_EXTRA_WEBSITE", websiteDefinition);
							context.startActivity(intent);
						}else {
							reportError(WebUrlTextFormat.this, context, context.getString(R.string.weburl_text_format_invalid_url)+"\r"+url);
						}
					}
				}
			}
		};
	}
	
	private boolean isValidUrl(String text){
        try {
            new URL(text);
            // Both checks must pass: java.net.URL rejects unknown protocols, and Patterns.WEB_URL
            // must match the whole string, not just part of it.
            return Patterns.WEB_URL.matcher(text).matches() ;
        } catch (MalformedURLException e) {
            LogEx.w("Invalid url: "+text);
            return false;
        }   
	}
	
	private void showError(ContextWrapper context, String detail){
		TextDialog.show(context, context.getString(R.string.error), 
				CompanyBrandingHelper.replaceAppName(context, detail), 
				context.getString(R.string.lbl_ok));
	}
	/**
	 * Static bridges that let the anonymous listener reach the private helpers of a given
	 * instance.
	 */
	static boolean checkValidUrl(WebUrlTextFormat target, String url) {
		return target.isValidUrl(url);
	}
	static void reportError(WebUrlTextFormat target, ContextWrapper context, String string) {
		target.showError(context, string);
	}
}
