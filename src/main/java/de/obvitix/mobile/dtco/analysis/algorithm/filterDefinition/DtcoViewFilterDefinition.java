/*
 * Holds the whole view filter setup: a list of per-type filters plus global show flags, read from
 * and written to XML through Simple XML. fromXML builds an instance from a string,
 * getDtcoFilterByType picks one type's filter out of the list, and toXml writes the whole
 * definition back.
 */
package de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition;

import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

@Root(name = "DtcoViewFilterDefinition", strict = false)
public class DtcoViewFilterDefinition implements Serializable
{

	private static final long	serialVersionUID	= 6593450047241286950L;

	/**
	 * Simple XML treats an element list as required by default, so input without it fails to
	 * deserialize; the empty initial list lets a new instance be searched at once.
	 */
	@ElementList(name = "DtcoViewFilterList")
	public ArrayList<DtcoViewFilter> DtcoViewFilterList = new ArrayList<DtcoViewFilter>();

	/**
	 * Each flag below is optional in XML and starts as true, so an omitted element keeps that part
	 * of the view visible.
	 */
	@Element(required = false)
	public boolean		Show			= true;
	@Element(required = false)
	public boolean		ShowDriving		= true;
	@Element(required = false)
	public boolean		ShowRest		= true;
	@Element(required = false)
	public boolean		ShowWork		= true;
	@Element(required = false)
	public boolean		ShowWarnings	= true;
	@Element(required = false)
	public boolean		ShowInfos		= true;

	@Element(required = false)
	public boolean		ShowSummary		= true;

	public static DtcoViewFilterDefinition fromXML(String xml) throws IOException,
			ClassNotFoundException,
			IllegalAccessException,
			InstantiationException,
			NoSuchMethodException,
			InvocationTargetException,
			ParseException,
			ParserConfigurationException,
			XMLStreamException,
			ConvertException,
			PersistenceException,
			NodeException,
			SAXException,
			XmlPullParserException
	{
		return (DtcoViewFilterDefinition) SimpleXMLSerializer.deserializeFromString(DtcoViewFilterDefinition.class, xml);
	}

	/**
	 * Compares enum values by identity and returns the first match, so later duplicates of a type
	 * are never reached. With no match, a new filter with a null type and all flags true is
	 * returned without being added to the list.
	 */
	public DtcoViewFilter getDtcoFilterByType(DtcoViewFilterType type)
	{
		for (DtcoViewFilter dtcoViewFilter : DtcoViewFilterList)
		{
			if (dtcoViewFilter.type == type) return dtcoViewFilter;
		}
		// no filter of this type in the list: fall back to a default filter
		DtcoViewFilter viewFilter = new DtcoViewFilter();
		return viewFilter;
	}

	public String toXml()
	{
		try
		{
			return SimpleXMLSerializer.serializeToString(this);
		}
		catch (Exception e)
		{
			return e.getLocalizedMessage();
		}
	}
}
