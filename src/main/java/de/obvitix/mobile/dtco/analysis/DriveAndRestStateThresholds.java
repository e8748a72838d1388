/*
 * Holds the three limits that DriverAndRestStateAnalysator compares a remaining duration against.
 * They are stored as Duration attributes and read and written as XML through SimpleXMLSerializer
 * with the Simple XML framework. The defaults are one hour, zero and minus one hour.
 */
package de.obvitix.mobile.dtco.analysis;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * strict=false lets deserialization skip XML content that no field here maps.
 */
@Root(strict=false)
public class DriveAndRestStateThresholds 
{
	
	/**
	 * The analysator tests warning, then critical, then disaster, and stops at the first one
	 * exceeded, so each value should be larger than the next or a state becomes unreachable.
	 */
	@Attribute()
	public Duration warning 	= new Duration(1,0,0);
	
	@Attribute()
	public Duration critical 	= new Duration(0,0,0);		// 00:00:00

	@Attribute()
	public Duration disaster 	= new Duration(-1,0,0);
	
	/**
	 * From XML
	 */
	public static DriveAndRestStateThresholds fromXML(String input) 
			throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException, ParserConfigurationException, XMLStreamException, ConvertException, PersistenceException, NodeException, SAXException, XmlPullParserException
	{
		// The cast holds because the serializer is given this class as the target type.
		return (DriveAndRestStateThresholds) SimpleXMLSerializer.deserializeFromString(DriveAndRestStateThresholds.class, input);
	}

	/**
	 * To XML
	 */
	public String toXML() 
			throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, XMLStreamException, ConvertException, PersistenceException, NodeException, XmlPullParserException
	{
		return SimpleXMLSerializer.serializeToString(this);
	}
}
