/*
 * Maps a messagetemplates element to a required list of MessageTemplate entries and an optional
 * translation element.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.template;

import de.obvitix.mobile.android.spedionapp.model.base.Translatation;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "messagetemplates", strict = false)
public class MessageTemplates
{
	@ElementList(name = "messagetemplate")
	public List<MessageTemplate>	messagetemplate;
	
	@Element(name = "translation", required = false)
	public Translatation	translation;
}
