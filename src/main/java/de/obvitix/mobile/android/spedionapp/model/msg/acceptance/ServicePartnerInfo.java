/*
 * A key and an AttachmentList value, mapped to the Info and Value attributes and also Serializable
 * for Java serialization.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.acceptance;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class ServicePartnerInfo implements Serializable
{
	private static final long serialVersionUID = -7072921182898775713L;

	@Attribute(name ="Info")
	private String key;

	@Attribute(name ="Value")
	private AttachmentList value;

	public String getKey() {
		return key;
	}

	public AttachmentList getValue() {
		return value;
	}

	public void setKey(final String key) {
		this.key = key;
	}

	public void setValue(final AttachmentList value) {
		this.value = value;
	}
}
