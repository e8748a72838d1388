/*
 * Serializes a support report as a SupportMessage XML element. It holds a required FORM code, an
 * optional app version, an optional error code and description, and an optional Attachments list.
 * The constructor records the app version, and subclasses then set form and add attachments or
 * error details. The shown subclasses use codes 2000, 2001, 2003, 2004 and 2007.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.support;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.KeyValueAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SupportMessage", strict = false)
public class SupportMessage extends AbstractMessage {


	public SupportMessage(Context context) {
		obvitixAppVersion = DeviceInfoHelper.getAppVersion(context);
	}



	/**
	 * Wraps the pair in a KeyValueAttachment and hands it to the inherited addAttachmentToList.
	 */
	public void addKeyValueAttachment(String key, String value) {
		KeyValueAttachment attachment = new  KeyValueAttachment(key, value);
		addAttachmentToList(attachment);
	}

	/**
	 * Overridden only so the inherited attachment list is bound to an optional Attachments
	 * element.
	 */
	@Override
	@Element(name = "Attachments", required = false)
	public AttachmentList getAttachments() {
		return super.getAttachments();
	}


	@Override
	@Element(name = "Attachments", required = false)
	public void setAttachments(AttachmentList attachments) {
		super.setAttachments(attachments);
	}

	/**
	 * A primitive int, so it stays 0 until a subclass or setForm assigns it, and it is written as
	 * a required attribute.
	 */
	@Attribute(name = "FORM")
	public int					form;

	@Attribute(name = "ObvitixAppVersion", required = false)
	public String				obvitixAppVersion;

	/**
	 * Boxed so that it can stay null when no error applies; the element is optional.
	 */
	@Element(name = "ErrorCode", required = false)
	protected Integer				errorCode;

	@Element(name = "ErrorDescription", required = false)
	protected String				errorDescription;

	private static final long serialVersionUID = 91143993485604145L;

	public Integer getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public int getForm() {
		return form;
	}

	public String getObvitixAppVersion() {
		return obvitixAppVersion;
	}

	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public void setForm(int form) {
		this.form = form;
	}

	public void setObvitixAppVersion(String obvitixAppVersion) {
		this.obvitixAppVersion = obvitixAppVersion;
	}
}
