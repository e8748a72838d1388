/*
 * Holds the display flags for one filter type, mapped to XML by Simple XML annotations; the
 * optional flags default to true, so a missing element leaves that part shown.
 */
package de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition;

import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DtcoViewFilter", strict = false)
public class DtcoViewFilter implements Serializable
{

	private static final long	serialVersionUID	= -4613886474814522900L;
	@Element(name = "Type", required = true)
	public DtcoViewFilterType	type;
	@Element(name = "Show", required = false)
	public boolean				show				= true;
	@Element(name = "ShowFine", required = false)
	public boolean				showFine			= true;
	@Element(name = "ShowUsedTimes", required = false)
	public boolean				showUsedTimes		= true;

	public String toXml()
	{
		try
		{
			return SimpleXMLSerializer.serializeToString(this);
		}
		catch (Exception e)
		{
			// A failed serialization returns the exception message instead of XML, so callers get
			// a string in both cases.
			return e.getLocalizedMessage();
		}
	}
}
