/*
 * Simple XML mapping of one substitution pair read from the old and new attributes; both are
 * required by default, so an entry missing either one fails parsing.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.fallback;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "WebserviceFallbackUrl", strict = false)
public class WebserviceFallbackUrl {

	@Attribute(name = "old")
	private String	oldUrl;

	@Attribute(name = "new")
	private String	newUrl;

	public String getNewUrl() {
		return newUrl;
	}

	public String getOldUrl() {
		return oldUrl;
	}

	public void setNewUrl(String newUrl) {
		this.newUrl = newUrl;
	}

	public void setOldUrl(String oldUrl) {
		this.oldUrl = oldUrl;
	}

}
