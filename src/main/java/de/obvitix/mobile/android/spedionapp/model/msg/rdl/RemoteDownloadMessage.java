/*
 * Maps an rdl XML element that carries one attachment's data and file name as optional attributes,
 * plus a required offset and a compress value. The full constructor attaches the attachment,
 * records the compression type by its constant name and then generates the message UID.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.rdl;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "rdl", strict = false)
public class RemoteDownloadMessage extends AbstractMessage {

	public RemoteDownloadMessage() {}

	/**
	 * compressionType must be non-null, because name() is called on it. The UID is generated only
	 * after the attachment and compression are set.
	 */
	public RemoteDownloadMessage(RemoteDownloadAttachment attachment, CompressionType compressionType) {
		setAttachment(attachment);	
		this.compress = compressionType.name();
		this.generateUIDForMessage();
	}

	@Attribute(name = "offset")
	public int					offset 	= 0;

	@Attribute(name = "compress")
	public String				compress = CompressionType.no.name();

	/**
	 * These accessor pairs are re-declared only to bind the inherited attachment data and name to
	 * the optional data and filename attributes.
	 */
	@Override
	@Attribute(name = "data", required = false)
	public void setAttachmentData(String data) {
		super.setAttachmentData(data);
	}

	@Override
	@Attribute(name = "data", required = false)
	public String getAttachmentData() {
		return super.getAttachmentData();
	}

	@Override
	@Attribute(name = "filename", required = false)
	public String getAttachmentName() {
		return super.getAttachmentName();
	}

	@Override
	@Attribute(name = "filename", required = false)
	public void setAttachmentName(String attachmentName) {
		super.setAttachmentName(attachmentName);
	}


	private static final long serialVersionUID = -3085024888369693148L;

}
