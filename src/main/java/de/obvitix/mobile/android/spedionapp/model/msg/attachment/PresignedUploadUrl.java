/*
 * Holds the XML reply to a request for a presigned upload location, read by the Simple XML
 * framework into the mapped fields. Every element is optional, so a missing element leaves its
 * field null, and strict=false lets the reader skip elements that are not mapped here.
 * isResponseSuccessful combines the fields into one verdict for the caller.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PresignedUploadUrlResponse", strict = false)
public class PresignedUploadUrl extends AbstractResult implements Serializable {

	private static final long serialVersionUID = 6704470326988979199L;

	/*
	<xs:element name="MIMEType" type="xs:string" minOccurs="0" maxOccurs="1"></xs:element>
	<xs:element name="Code" type="xs:string" minOccurs="0" maxOccurs="1"></xs:element>
	<xs:element name="Error" type="xs:string" minOccurs="0" maxOccurs="1"></xs:element>
    <xs:element name="FileName" type="xs:string" minOccurs="0" maxOccurs="1"></xs:element>
    <xs:element name="UploadUrl" type="xs:string" minOccurs="0" maxOccurs="1"></xs:element>
    <xs:element name="AttachmentUrl" type="xs:string" minOccurs="0" maxOccurs="1"></xs:element>
	 */
	@Element(name = "MIMEType", required = false)
	private String MIMEType;
	@Element(name = "Code", required = false)
	private String code;
	@Element(name = "Error", required = false)
	private String error;
	@Element(name = "FileName", required = false)
	private String fileName;
	@Element(name = "UploadUrl", required = false)
	private String uploadUrl;
	/**
	 * The AttachmentUrl element is stored as downloadUrl, so the XML name and the field name
	 * differ here.
	 */
	@Element(name = "AttachmentUrl", required = false)
	private String downloadUrl;

	/**
	 * Success needs all four conditions: no Error element, both UploadUrl and AttachmentUrl
	 * present, and Code exactly "OK". The comparison is case sensitive and is called on the
	 * literal, so a null code gives false rather than an exception.
	 */
	public boolean isResponseSuccessful() {
		return error==null&&uploadUrl!=null&&downloadUrl!=null&&"OK".equals(this.code);
	}

	public String getCode() {
		return code;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * error has no setter, so it is only filled by XML reading.
	 */
	public String getError() {
		return error;
	}

	public String getFileName() {
		return fileName;
	}

	public String getMIMEType() {
		return MIMEType;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setMIMEType(String mIMEType) {
		MIMEType = mIMEType;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

}
