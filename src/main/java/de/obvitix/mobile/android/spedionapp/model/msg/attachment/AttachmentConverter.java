/*
 * Converts an attachment to and from a FileAttachment element that has a name attribute and Base64
 * text as its value. Reading passes the name and text to AttachmentBuilder, which decodes them
 * into a concrete attachment. Writing asks the attachment for its Base64 data. Both directions
 * need a ContextWrapper. It comes from the constructor, or, if none was given, from
 * DataProcessingService at the time of each call.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.IOException;

import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;
import org.xmlpull.v1.XmlPullParserException;

public class AttachmentConverter implements Converter<AbstractAttachment>
{

	private ContextWrapper context;

	/**
	 * Without a context, the context wrapper of the DataProcessingService is used.
	 */
	public AttachmentConverter()
	{
		// Nothing to add here
	}

	private ContextWrapper getContext() {
		final ContextWrapper current = context;
		return current == null ? DataProcessingService.getDataprocessingContextWrapper() : current;
	}

	public AttachmentConverter(final ContextWrapper context)
	{
		this.context = context;
	}

	@Override
	public AbstractAttachment read(final InputNode node) throws Exception
	{

		LogEx.v("Attachment Converter read");
		final String name = node.getAttribute("name").getValue();
		final String data = node.getValue();

		final AttachmentBuilder builder = new AttachmentBuilder();

		builder.setName(name);
		builder.setData(data);

		// build returns null when the name or data is null or the attachment cannot be created, so
		// read can hand null back to the framework.
		return builder.build(getContext());
	}

	@Override
	public void write(final OutputNode node, final AbstractAttachment attachment) {
		LogEx.v("Attachment Converter write");

		// Any failure is only logged at verbose level and swallowed, so the serializer carries on
		// with whatever was already set on the node.
		try
		{
			node.setName("FileAttachment");
			node.setAttribute("name", attachment.getName());
			final String data = attachment.getDataAsBase64(getContext());
			node.setValue(data);
		}
		catch (final Exception ex)
		{
			LogEx.v("AttachmentConverter: FileAttachment write failure.", ex);
		}
	}
}
