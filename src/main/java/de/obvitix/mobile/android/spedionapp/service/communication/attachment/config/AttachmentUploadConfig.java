/*
 * Holds the HTTP connect and read timeouts for attachment uploads, read from an
 * AttachmentUploadConfig XML element by Simple XML. Both attributes are optional, so a missing
 * attribute keeps its default of 30000, and unknown content is ignored because strict is false.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.attachment.config;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "AttachmentUploadConfig", strict = false)
public class AttachmentUploadConfig {
	@Attribute(required = false)
	protected int httpConnectTimeout = 30000;
	@Attribute(required = false)
	protected int httpReadTimeout = 30000;

	public int getHttpConnectTimeout() {
		return httpConnectTimeout;
	}

	public int getHttpReadTimeout() {
		return httpReadTimeout;
	}

	public void setHttpConnectTimeout(int httpConnectTimeout) {
		this.httpConnectTimeout = httpConnectTimeout;
	}

	public void setHttpReadTimeout(int httpReadTimeout) {
		this.httpReadTimeout = httpReadTimeout;
	}

}
