/*
 * Simple XML mapping of the downloaded fallback configuration. It holds an on/off switch, an
 * activation section that chooses customers, a recheck interval, and an ordered list of old-to-new
 * URL substitutions used by the lookup chooser.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.fallback;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "WebserviceFallbackConfig", strict = false)
public class WebserviceFallbackConfig {

	@Attribute
	private boolean								enabled;

	/**
	 * Kept at 120000 when the attribute is absent.
	 */
	@Attribute(required = false)
	private int									recheckInterfall	= 2 * 60 * 1000;

	@Element(name = "Activation")
	private WebserviceFallbackActivationConfig	activation;

	@ElementList(entry = "Url", name = "Urls")
	private ArrayList<WebserviceFallbackUrl>	urls;

	/**
	 * Applies only the first entry, in list order, whose old text occurs in url, replacing every
	 * occurrence of that text; with no match or no list, url comes back unchanged.
	 */
	public String getFallbackUrl(String url) {
		if (getUrls() != null) {
			for (WebserviceFallbackUrl fallbackUrl : getUrls()) {

				if (url.contains(fallbackUrl.getOldUrl())) {
					String newUrl = url.replace(fallbackUrl.getOldUrl(), fallbackUrl.getNewUrl());
					LogEx.v("Found Match:" + url + "->" + newUrl);
					return newUrl;
				}
			}
		}
		return url;
	}

	/**
	 * Customer matching runs only when the enabled attribute is true and an activation section is
	 * present.
	 */
	public boolean isEnabled(int customerId) {
		if (enabled) {
			if (activation != null) {
				return activation.isEnabled(customerId);
			}
		}
		return false;
	}

	public WebserviceFallbackActivationConfig getActivation() {
		return activation;
	}

	public int getRecheckInterfall() {
		return recheckInterfall;
	}

	public ArrayList<WebserviceFallbackUrl> getUrls() {
		return urls;
	}

	public void setActivation(WebserviceFallbackActivationConfig activation) {
		this.activation = activation;
	}

	public void setRecheckInterfall(int recheckInterfall) {
		this.recheckInterfall = recheckInterfall;
	}

	public void setUrls(ArrayList<WebserviceFallbackUrl> urls) {
		this.urls = urls;
	}

}
