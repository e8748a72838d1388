/*
 * Maps a message element to a template number and a label, both required attributes.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.template;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "message", strict = false)
public class MessageTemplate
{
	@Attribute(name = "mtn")
	public String	messageTemplateNumber;
	
	@Attribute(name = "label")
	public String	messageLabel;
}
