/*
 * Maps the server's XML reply to an attachment upload onto a result object. The only value it
 * carries is the download URL, read from a required attribute.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Data from the server after uploading an attachment
 */
@Root(name = "AttachmentUploadResult", strict = false)
public class AttachmentUploadResult extends AbstractResult {

	@Attribute
	private String downloadUrl;

	public String getDownloadUrl() { return downloadUrl; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
}
