/*
 * Reply type that RestfulSimpexClient.getAmazonUrlFromAttachmentUrl expects after parsing; it also
 * inherits from AbstractResult. The Url element is optional, so getUrl returns null when the reply
 * has none and callers must check it.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Server answer with the presigned URL under which an attachment stored as URL can be downloaded.
 * strict = false lets parsing skip response elements not mapped here.
 */
@Root(name = "PresignedDownloadUrl", strict = false)
public class PresignedDownloadUrl extends AbstractResult implements Serializable {

	private static final long serialVersionUID = -1785264437432781893L;

	@Element(name = "Url", required = false)
	private String url;

	public String getUrl() {
		return url;
	}
}
