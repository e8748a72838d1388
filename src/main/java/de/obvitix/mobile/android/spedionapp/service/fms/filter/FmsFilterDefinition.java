/*
 * Simple XML mapping of a filter definition that can also be serialized. Each inline
 * FmsDataFilterType element becomes one string in FilterList, and unknown elements are ignored
 * because strict is false.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "FmsFilterDefinition", strict = false)
public class FmsFilterDefinition implements Serializable {

	private static final long serialVersionUID = 8411131277242215285L;

	@ElementList(entry = "FmsDataFilterType", inline = true)
	public List<String> FilterList = new ArrayList<String>();
}
